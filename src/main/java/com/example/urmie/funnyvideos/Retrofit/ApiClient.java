package com.example.urmie.funnyvideos.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit. The server comes from the system property funnyvideos.server (with a
 * trailing slash), read when the client is first built.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // Built on the first call only; changing the property later has no effect. Retrofit
        // rejects a base URL without the trailing slash.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("funnyvideos.server", "http://localhost:8077/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
