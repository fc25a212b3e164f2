/*
 * Gives the fragment one call for a page of products: with isLocal true it reads the rows stored
 * on the device, otherwise it asks the remote API.
 */
package com.bratatia.miband5_watchface.fragment.detailcategory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bratatia.miband5_watchface.model.Product;

import java.util.List;

public class DetailCategoryModel extends AndroidViewModel {
    private DetailCategoryRepository detailCategoryRepository;

    public DetailCategoryModel(@NonNull Application application) {
        super(application);
        // getInstance keeps one repository, so every model built later shares the API client and
        // database of the first one.
        detailCategoryRepository = DetailCategoryRepository.getInstance(application);
    }

    public LiveData<List<Product>> getItems(String id, String page,boolean isLocal) {
        return isLocal ? detailCategoryRepository.getProductDetailLocal(id, page) : detailCategoryRepository.getDetailCategory(id, page);
    }
}
