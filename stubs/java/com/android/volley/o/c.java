// Stand-in for Volley's BasicNetwork under its obfuscated name: hands on to Volley 1.0.19's BasicNetwork.
package com.android.volley.o;

import com.android.volley.toolbox.BasicNetwork;

public class c extends BasicNetwork implements com.android.volley.f_2 {
    public c(b stack) {
        super(stack);
    }
}
