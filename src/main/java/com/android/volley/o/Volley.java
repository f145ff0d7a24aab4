package com.android.volley.o;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import java.io.File;

/**
 * Helper class that is used to provide references to initialized request queues.
 */
public class Volley {

    /**
     * Creates a default instance of the worker pool and starts it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     *
     * @return A started request queue.
     */
    public static com.android.volley.j_2 newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

    /**
     * The queue's cache lives in a "volley" subdirectory of the app cache dir.
     */
    private static com.android.volley.j_2 startQueue(Context context, com.android.volley.f_2 network) {
        File cachedir = new File(context.getCacheDir(), "volley");
        com.android.volley.j_2 queue = new com.android.volley.j_2(new e_2(cachedir), network);
        queue.d();
        return queue;
    }

    /**
     * Creates a default instance of the worker pool and starts it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack The HTTP stack to use for the network, or null for the default one.
     *
     * @return A started request queue.
     */
    public static com.android.volley.j_2 newRequestQueue(Context context, b stack) {
        c network;
        if (stack == null) {
            // On SDK 9 and newer no user agent is built here; older levels get a separate branch.
            if (Build.VERSION.SDK_INT >= 9) {
                network = new c(new j_2());
            } else {
                // Fallback agent used when the package lookup fails; otherwise package name and
                // version code, e.g. version 12 gives "<package>/12".
                String userAgent = "volley/0";
                try {
                    String packageName = context.getPackageName();
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                    userAgent = packageName + "/" + info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }

                network = new c(new f_2(
                        AndroidHttpClient.newInstance(userAgent)));
            }
        }
        else {
            // A caller-supplied stack is used on every SDK level.
            network = new c(stack);
        }
        return startQueue(context, network);
    }
}
