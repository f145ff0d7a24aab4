// Stand-in for Volley's network interface under its obfuscated name: Volley 1.0.19's Network.
package com.android.volley;

public interface f_2 extends Network {
}
