/*
 * Gives the trending-products screen one entry point that picks either the repository's network
 * fetch or its stored copy. The repository is one static instance shared by every view model.
 */
package com.bratatia.miband5_watchface.fragment.products;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bratatia.miband5_watchface.model.Product;

import java.util.List;

public class TrendProductViewModel extends AndroidViewModel {

   private TrendProductRepository trendProductRepository;

    public TrendProductViewModel(Application application) {
        super(application);

        trendProductRepository = TrendProductRepository.getInstance(application);
    }

     public LiveData<List<Product>> getItems(boolean isLocal){
         return isLocal ? trendProductRepository.getTrendingLocal() : trendProductRepository.getTrending();
     }
}
