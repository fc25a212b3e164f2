/*
 * Declares the Retrofit endpoints for home data, albums, trending items, album details,
 * description-based filter results and tags. Paths are relative to the base URL that
 * RetrofitService sets, and each method returns a Call that the caller must execute or enqueue.
 */
package com.bratatia.miband5_watchface.api;

import com.bratatia.miband5_watchface.model.Categories;
import com.bratatia.miband5_watchface.model.DetailAlbumResponse;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.model.ProductResponse;
import com.bratatia.miband5_watchface.model.Tags;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    @GET("mi5/home_v4")
    Call<ProductResponse> getProductAll();

    @GET("mi5/all_album")
    Call<List<Categories>> getCategoriesAll();

    @GET("mi5/trending")
    Call<List<Product>> getTrending();

    /**
     * The id fills the {id} path segment and page and is_first become query parameters, for
     * example mi5/album/7?page=2&is_first=1; Retrofit omits a query parameter whose value is null.
     */
    @GET("mi5/album/{id}")
    Call<DetailAlbumResponse> getDetailCategory(@Path("id")String id, @Query("page") String page, @Query("is_first") String is_first);

    @GET("mi5/description/{id}")
    Call<DetailAlbumResponse> getFilterResult(@Path("id")String id, @Query("page")String page);

    @GET("mi5/all_tag")
    Call<Tags.Response> getFilterTag();
}
