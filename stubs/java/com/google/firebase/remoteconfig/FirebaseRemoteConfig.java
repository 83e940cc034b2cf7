/*
 * fetch() reads values over HTTP from the server named by the funnyvideos.server property instead
 * of Firebase, with no caching or throttling between fetches.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, whose server can't be had here. fetch() GETs
 * "<funnyvideos.server>config" (a JSON object of string values) off the main thread;
 * activateFetched() makes those values the active ones; getString gives the active value, else
 * the default, else "".
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setDefaults(Map<String, Object> map) {
        defaults = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    /**
     * The settings are only stored; unlike Firebase, developer mode here changes nothing about
     * fetching.
     */
    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return "";
    }

    public Task<Void> fetch() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> values = download();
                    synchronized (FirebaseRemoteConfig.this) {
                        fetched = values;
                    }
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }, "remote-config-fetch").start();
        return source.getTask();
    }

    /** True when there were fetched values to activate. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    private static Map<String, String> download() throws IOException {
        String server = System.getProperty("funnyvideos.server", "http://localhost:8077/");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "config").openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code != 200) {
                throw new IOException("config answered HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JsonObject json = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                values.put(e.getKey(), e.getValue().getAsString());
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }
}
