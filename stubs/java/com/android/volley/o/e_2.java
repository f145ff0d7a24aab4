// Stand-in for Volley's disk cache under its obfuscated name: Volley 1.0.19's DiskBasedCache.
package com.android.volley.o;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class e_2 extends DiskBasedCache {
    public e_2(File rootDirectory) {
        super(rootDirectory);
    }

    public e_2(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }
}
