/*
 * Gives the home fragment its product data through the shared repository. getItems(true) reads
 * only stored rows, and getItems(false) fetches from the network with the stored rows as fallback.
 * Each call returns a new LiveData.
 */
package com.bratatia.miband5_watchface.fragment.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bratatia.miband5_watchface.model.Product;

import java.util.List;

public class HomeProductViewModel extends AndroidViewModel {
    private HomeProductRepository homeProductRepository;


    public HomeProductViewModel(@NonNull Application application) {
        super(application);
        homeProductRepository = HomeProductRepository.getInstance(application);
    }

    LiveData<List<Product>> getItems(boolean isLocal) {
        return isLocal ? homeProductRepository.getProductAllLocal() : homeProductRepository.getProductAll();
    }

}
