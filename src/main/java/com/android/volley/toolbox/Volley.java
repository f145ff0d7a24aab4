package com.android.volley.toolbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.RequestQueue;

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
    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

    /**
     * The queue's cache lives in a "volley" subdirectory of the app cache dir.
     */
    private static RequestQueue startQueue(Context context, Network network) {
        File cachedir = new File(context.getCacheDir(), "volley");
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cachedir), network);
        queue.start();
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
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        BasicNetwork network;
        if (stack == null) {
            // On SDK 9 and newer no user agent is built here; older levels get a separate branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                network = new BasicNetwork(new HurlStack());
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

                network = new BasicNetwork(new HttpClientStack(
                        AndroidHttpClient.newInstance(userAgent)));
            }
        }
        else {
            // A caller-supplied stack is used on every SDK level.
            network = new BasicNetwork(stack);
        }
        return startQueue(context, network);
    }
}
