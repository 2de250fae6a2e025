package com.rensalor.ephg.api;

import com.rensalor.ephg.App;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIRequest {
    static Retrofit retrofit;

    private APIRequest() {
    }

    /**
     * Each call creates a new service proxy over the shared Retrofit instance.
     */
    public static ResponseInterface provideInterface() {
        return provideRestAdapter().create(ResponseInterface.class);
    }

    private static Retrofit provideRestAdapter() {

        // Built on first use and reused by every later call. The system property ephg.api.url
        // points the app at another backend.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("ephg.api.url", "https://service-host.example/api/v1/")).
                    addConverterFactory(GsonConverterFactory.create()).client(App.getInstance().getOkHttpClient()).build();
        }
        return retrofit;
    }
}
