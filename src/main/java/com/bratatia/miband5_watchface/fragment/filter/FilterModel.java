/*
 * Passes keyword and page requests from FilterFragment to the shared FilterRepository and returns
 * its LiveData.
 */
package com.bratatia.miband5_watchface.fragment.filter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bratatia.miband5_watchface.model.Product;

import java.util.List;

public class FilterModel extends AndroidViewModel {

    private final FilterRepository filterRepository;

    public FilterModel(@NonNull Application application) {
        super(application);
        filterRepository = FilterRepository.getInstance(application);
    }

    /**
     * Each call yields a new LiveData, which gets its value once the request ends.
     */
    LiveData<List<Product>> getArrProductFilter(String key_word, String page) {
        return filterRepository.getFilterProduct(key_word, page);
    }
}
