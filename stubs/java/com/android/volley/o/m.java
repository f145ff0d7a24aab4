// Stand-in for Volley's JSON object request under its obfuscated name: Volley 1.0.19's JsonObjectRequest.
package com.android.volley.o;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class m extends JsonObjectRequest {
    public m(String url, JSONObject jsonRequest, com.android.volley.k.b<JSONObject> listener,
             com.android.volley.k.a errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }
}
