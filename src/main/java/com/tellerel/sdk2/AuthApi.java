package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.Author;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The lookup that tells sdk2 which server serves an authId.
 */
public interface AuthApi {
    /**
     * Resolved against the Retrofit base URL and sent as author?auth_id=....
     */
    @GET("author")
    Call<Author> getAuthor(@Query("auth_id") String authId);
}
