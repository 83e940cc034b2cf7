package com.example.urmie.funnyvideos.Retrofit;

import com.example.urmie.funnyvideos.Response.CategoryDataResponse;
import com.example.urmie.funnyvideos.Response.CategoryNameResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths are relative to ApiClient's base URL. A null catName is left out of the query, unlike an
 * empty one.
 */
public interface ApiService {

    /**
     * An empty cat_name gives every category.
     */
    @GET("categories")
    Call<CategoryNameResponse> getCategoryNameList(@Query("cat_name") String catName);

    /**
     * An empty cat_name gives every video, newest first.
     */
    @GET("videos")
    Call<CategoryDataResponse> getCategoryData(@Query("cat_name") String catName);
}
