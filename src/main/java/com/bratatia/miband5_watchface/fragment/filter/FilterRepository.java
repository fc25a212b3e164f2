/*
 * Holds one process-wide repository around the Retrofit Api and turns each filter request into a
 * LiveData. getFilterProduct enqueues the call asynchronously and returns at once. Later it sets
 * the product list on success, or null when the response is an HTTP error or the call fails.
 */
package com.bratatia.miband5_watchface.fragment.filter;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.bratatia.miband5_watchface.api.Api;
import com.bratatia.miband5_watchface.api.RetrofitService;
import com.bratatia.miband5_watchface.model.DetailAlbumResponse;
import com.bratatia.miband5_watchface.model.Product;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FilterRepository {
    private static FilterRepository filterRepository;

    /**
     * Built on first use with the first context given; contexts passed on later calls are ignored.
     */
    static FilterRepository getInstance(Context context) {
        if (filterRepository == null) {
            filterRepository = new FilterRepository(context);
        }
        return filterRepository;
    }

    private final Api mApi;

    public FilterRepository(Context context) {
        mApi = RetrofitService.createService(Api.class, context);
    }

    MutableLiveData<List<Product>> getFilterProduct(String key_word, String page) {
        MutableLiveData<List<Product>> data = new MutableLiveData<>();
        mApi.getFilterResult(key_word, page).enqueue(new Callback<DetailAlbumResponse>() {
            @Override
            public void onResponse(Call<DetailAlbumResponse> call, Response<DetailAlbumResponse> response) {
                // An unsuccessful response and a network failure both end as null, which
                // FilterFragment treats as no new items.
                if (response.isSuccessful()) {
                    data.setValue(response.body().getProducts());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<DetailAlbumResponse> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
}
