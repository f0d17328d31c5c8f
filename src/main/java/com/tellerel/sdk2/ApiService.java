package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.UpDataBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * sdk2's services on SdkConfig.baseUrl; path is one of the ApiPaths query strings.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST
    Call<UpDataBean> checkGameUpdate(@Url String path, @Field("appid") String appId,
                                     @Field("appkey") String appKey, @Field("version") String version);
}
