/*
 * Declares the shopping-guide endpoints as Retrofit calls that return RxJava observables. Most
 * replies stay raw Gson JSON objects; only the goods list is mapped to beans. getNine takes its
 * address per call, so a relative value resolves against the base URL and a full address replaces
 * it.
 */
package com.ralritec.shoppingguide.network;

import com.google.gson.JsonObject;
import com.ralritec.shoppingguide.page.detail.bean.GoodsShareBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 导购接口
 */
public interface ApiService {

    @GET("category")
    Observable<List<JsonObject>> getCategories();

    /**
     * Retrofit leaves out query parameters passed as null, so callers drop cid, tag, keyword or
     * nine by passing null.
     */
    @GET("goods")
    Observable<List<GoodsShareBean>> getGoods(@Query("cid") String cid, @Query("tag") String tag,
                                              @Query("keyword") String keyword, @Query("nine") String nine);

    @GET("search/hint")
    Observable<JsonObject> getSearchHint();

    @GET("ad/float")
    Observable<JsonObject> getFloatAd();

    /**
     * 9.9 页面数据，url 为 "nine" 或推送给出的地址
     */
    @GET
    Observable<JsonObject> getNine(@Url String url);

    @FormUrlEncoded
    @POST("login")
    Observable<JsonObject> login(@Field("phone") String phone);

    @GET("user/status")
    Observable<JsonObject> getUserStatus(@Query("token") String token);

    @FormUrlEncoded
    @POST("sign")
    Observable<JsonObject> sign(@Field("token") String token);

    @GET("messages")
    Observable<List<JsonObject>> getMessages(@Query("token") String token);

    /**
     * FieldMap throws on a null key or value, so every entry in the map must be filled.
     */
    @FormUrlEncoded
    @POST("stat")
    Observable<JsonObject> reportEvent(@FieldMap Map<String, String> event);
}
