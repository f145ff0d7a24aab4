// Stand-in for Volley's HttpURLConnection stack under its obfuscated name: Volley 1.0.19's HurlStack.
package com.android.volley.o;

import com.android.volley.toolbox.HurlStack;

public class j_2 extends HurlStack implements b {
}
