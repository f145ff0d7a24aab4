// Stand-in for Volley's request queue under its obfuscated name: hands on to Volley 1.0.19's RequestQueue.
package com.android.volley;

public class j_2 extends RequestQueue {
    public j_2(Cache cache, f_2 network) {
        super(cache, network);
    }

    public void d() {
        start();
    }

    public <T> Request<T> a(Request<T> request) {
        return add(request);
    }
}
