package com.gardanex.ingenium.tca333.Activity.Backend;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardanex.ingenium.tca333.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The application context kept by getApiService also gives
 * getYouTubeApiService its base URL, so getApiService must have been called once before.
 * Callbacks run on the main thread.
 */
public class RetroClient {
    private static Context appContext;

    public RetroClient() {
    }

    public ApiService getApiService(Context context) {
        appContext = context.getApplicationContext();
        return build(context.getString(R.string.api_base_url));
    }

    public ApiService getYouTubeApiService() {
        return build(appContext.getString(R.string.youtube_api_base_url));
    }

    private ApiService build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
