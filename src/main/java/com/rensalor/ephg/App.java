/*
 * Holds process-wide singletons: onCreate stores the application instance and its context in
 * statics and builds one OkHttpClient through OkClientFactory, which getOkHttpClient returns.
 * These statics stay null until onCreate has run.
 */
package com.rensalor.ephg;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.rensalor.ephg.api.OkClientFactory;

import okhttp3.OkHttpClient;

public class App extends Application {


    private static OkHttpClient mOkHttpClient;


    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Starts null and changes only through setCurrentActivity.
     */
    private AppCompatActivity mCurrentActivity = null;


    public AppCompatActivity getCurrentActivity() {
        return mCurrentActivity;
    }


    public void setCurrentActivity(AppCompatActivity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }


    private static Context context;
    private static App mInstance;

    public static App getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return App.context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        App.context = getApplicationContext();


        mOkHttpClient = OkClientFactory.provideOkHttpClient(this);
    }

}
