// Stand-in for Volley's string request under its obfuscated name: Volley 1.0.19's StringRequest.
package com.android.volley.o;

import com.android.volley.toolbox.StringRequest;

public class p extends StringRequest {
    public p(int method, String url, com.android.volley.k.b<String> listener, com.android.volley.k.a errorListener) {
        super(method, url, listener, errorListener);
    }
}
