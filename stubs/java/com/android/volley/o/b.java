// Stand-in for Volley's HTTP stack interface under its obfuscated name: Volley 1.0.19's HttpStack.
package com.android.volley.o;

import com.android.volley.toolbox.HttpStack;

public interface b extends HttpStack {
}
