/*
 * Wraps a private SharedPreferences file named after the app's package, for string values and for
 * a JSON-encoded list of tapped package names. Writes use commit, so each setter blocks until the
 * value is written.
 */
package com.example.urmie.funnyvideos;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManager {
        SharedPreferences pref;

        SharedPreferences.Editor editor;
        private Context context;
public static String KEY_CLICKED_APPS_FROM_STORE = "clickedAppsFromStore";
public PrefManager(Context context) {
        this.context = context;
        if (pref == null) {
        pref = context.getSharedPreferences(context.getPackageName(),
        Context.MODE_PRIVATE);
        }
        editor = pref.edit();
        }

/**
 * Decodes the stored JSON array. When the key is absent, the empty string makes Gson return null,
 * so callers get an empty list instead.
 */
public ArrayList<String> getClickedAppsHistory() {
        Gson gson = new Gson();
        ArrayList<String> clickedAppsHistoryList = new ArrayList<>();
        String keyClickedAppsHistory = pref.getString(KEY_CLICKED_APPS_FROM_STORE, "");

        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        clickedAppsHistoryList = gson.fromJson(keyClickedAppsHistory, listType);

        if (clickedAppsHistoryList == null) {
        clickedAppsHistoryList = new ArrayList<String>();
        }
        return clickedAppsHistoryList;
        }

public String getString(String key) {
        return pref.getString(key, "");
        }

/**
 * Read-modify-write of the whole list. A package already present is not added again, but the list
 * is still rewritten.
 */
public void saveClickedApp(String history) {
        ArrayList<String> clickedAppsHistoryList = getClickedAppsHistory();
        if (clickedAppsHistoryList != null && !clickedAppsHistoryList.contains(history)) {
        clickedAppsHistoryList.add(history);
        }

        Gson gson = new Gson();
        String json = gson.toJson(clickedAppsHistoryList);
        editor.putString(KEY_CLICKED_APPS_FROM_STORE, json);
        editor.commit();
        }
public void setString(String key,String value) {
    editor.putString(key, value);
    editor.commit();
}
}
