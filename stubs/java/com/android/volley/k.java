// Stand-in for Volley's Response listeners under their obfuscated names: Volley 1.0.19's Listener and ErrorListener.
package com.android.volley;

public class k {
    public interface b<T> extends Response.Listener<T> {
    }

    public interface a extends Response.ErrorListener {
    }
}
