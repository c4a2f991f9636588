/*
 * Builds the Retrofit service once, on first use, with RxJava 2 call adapters and Gson parsing;
 * later calls return the same instance.
 */
package com.ralritec.shoppingguide.network;

import android.content.Context;

import com.dataoke.shoppingguide.app417545.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口客户端，地址取自字符串资源 api_base_url
 */
public class ApiClient {
    private static ApiService service;

    public static synchronized ApiService get(Context context) {
        if (service == null) {
            // Only the first caller's context is read. The base URL resource must end with a
            // slash, or Retrofit's builder throws.
            service = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
