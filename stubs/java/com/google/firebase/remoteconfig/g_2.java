// Stand-in for Firebase Remote Config: fetch-and-activate reads the template (a flat JSON object) from the URL in
// the system property remoteconfig.template.url (loopback http or file:); without it the fetch fails as offline.
package com.google.firebase.remoteconfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class g_2 {
    private static final String TEMPLATE_URL_PROPERTY = "remoteconfig.template.url";

    private static g_2 instance;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private volatile h_2 settings = new h_2.b().c();

    public static synchronized g_2 f() {
        if (instance == null) instance = new g_2();
        return instance;
    }

    public void q(h_2 settings) {
        this.settings = settings;
    }

    public synchronized void r(Map<String, Object> defaultValues) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultValues.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Fetches the template and activates it; the task's result tells whether the active values changed. */
    public com.google.android.gms.tasks.g_2<Boolean> d() {
        final com.google.android.gms.tasks.g_2<Boolean> task = new com.google.android.gms.tasks.g_2<>();
        final String url = System.getProperty(TEMPLATE_URL_PROPERTY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (url == null || url.isEmpty()) throw new IOException("Remote config fetch failed: offline");
                    Map<String, String> fetched = parse(read(url));
                    boolean changed;
                    synchronized (g_2.this) {
                        changed = !fetched.equals(activated);
                        activated.clear();
                        activated.putAll(fetched);
                    }
                    task.complete(changed, null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        }, "remote-config-fetch").start();
        return task;
    }

    public synchronized Map<String, i_2> e() {
        Map<String, i_2> all = new HashMap<>();
        for (Map.Entry<String, String> entry : defaults.entrySet()) all.put(entry.getKey(), new i_2(entry.getValue()));
        for (Map.Entry<String, String> entry : activated.entrySet()) all.put(entry.getKey(), new i_2(entry.getValue()));
        return all;
    }

    public long h(String key) {
        return value(key).a();
    }

    public String i(String key) {
        return value(key).c();
    }

    private synchronized i_2 value(String key) {
        String value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return new i_2(value);
    }

    private String read(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        int timeoutMillis = (int) Math.min(Integer.MAX_VALUE, settings.fetchTimeoutSeconds * 1000L);
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parse(String template) throws Exception {
        JSONObject json = new JSONObject(template);
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, json.getString(key));
        }
        return values;
    }
}
