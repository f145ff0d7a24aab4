// Stand-in for Volley's ImageLoader under its obfuscated names: hands on to Volley 1.0.19's ImageLoader.
package com.android.volley.o;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class k extends ImageLoader {
    public k(com.android.volley.j_2 queue, e_2 imageCache) {
        super(queue, imageCache);
    }

    public f_2 d(String requestUrl, final g_2 listener) {
        return new f_2(get(requestUrl, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                listener.onResponse(new f_2(response), isImmediate);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }));
    }

    public interface e_2 extends ImageCache {
    }

    public interface g_2 extends Response.ErrorListener {
        void onResponse(f_2 response, boolean isImmediate);
    }

    public static class f_2 {
        private final ImageContainer container;

        f_2(ImageContainer container) {
            this.container = container;
        }

        public Bitmap c() {
            return container.getBitmap();
        }
    }
}
