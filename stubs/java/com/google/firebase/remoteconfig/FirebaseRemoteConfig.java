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

import com.google.android.gms.tasks.Task;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static final String TEMPLATE_URL_PROPERTY = "remoteconfig.template.url";

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * Applied at once with nothing returned, unlike Firebase, whose setConfigSettingsAsync returns
     * a Task.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Likewise applied at once with no Task, unlike Firebase's setDefaultsAsync.
     */
    public synchronized void setDefaultsAsync(Map<String, Object> defaultValues) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultValues.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Fetches the template and activates it; the task's result tells whether the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        final Task<Boolean> task = new Task<>();
        // Every call fetches and ignores the settings' minimum fetch interval, inside which
        // Firebase serves its cached values instead.
        final String url = System.getProperty(TEMPLATE_URL_PROPERTY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (url == null || url.isEmpty()) throw new IOException("Remote config fetch failed: offline");
                    Map<String, String> fetched = parse(read(url));
                    boolean changed;
                    synchronized (FirebaseRemoteConfig.this) {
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

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : defaults.entrySet()) all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        for (Map.Entry<String, String> entry : activated.entrySet()) all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        return all;
    }

    public long getLong(String key) {
        return value(key).asLong();
    }

    public String getString(String key) {
        return value(key).asString();
    }

    private synchronized FirebaseRemoteConfigValue value(String key) {
        String value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return new FirebaseRemoteConfigValue(value);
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
