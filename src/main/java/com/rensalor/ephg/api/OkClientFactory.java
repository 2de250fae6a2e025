/*
 * Builds the shared OkHttpClient with 60-second read and connect timeouts, a disk cache under the
 * app cache directory, and a hostname check limited to two fixed hosts. Any exception thrown while
 * building is rethrown wrapped in a RuntimeException.
 */
package com.rensalor.ephg.api;

import android.app.Application;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkClientFactory {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes as the cache's upper bound.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50mb


    private OkClientFactory() {
    }

    @NonNull
    public static OkHttpClient provideOkHttpClient(final Application app) {
        final File baseDir = new File(app.getCacheDir(), "https");


        final Cache cache = new Cache(baseDir, DISK_CACHE_SIZE);
        try {
            return new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        // Both conditions must hold: a name outside the two listed hosts is
                        // rejected at once, and a listed host must still pass the platform's
                        // default certificate hostname check.
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // only the backend hosts are accepted
                            return (hostname.equals("service-host.example") || hostname.equals("mirror-host.example"))
                                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .cache(cache)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
