// Stand-in for Volley's HttpClient stack under its obfuscated name: Volley 1.0.19's HttpClientStack.
package com.android.volley.o;

import com.android.volley.toolbox.HttpClientStack;

import org.apache.http.client.HttpClient;

public class f_2 extends HttpClientStack implements b {
    public f_2(HttpClient client) {
        super(client);
    }
}
