/*
 * Gives the fragment both category sources of the shared ListCategoriesRepository, obtained with
 * the application context.
 */
package com.bratatia.miband5_watchface.fragment.categories;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bratatia.miband5_watchface.model.Categories;

import java.util.List;

public class ListCategoriesViewModel extends AndroidViewModel {

    private final ListCategoriesRepository listCategoriesRepository;
    private LiveData<List<Categories>> arrCategories;

    public ListCategoriesViewModel(Application application){
        super(application);
        listCategoriesRepository = ListCategoriesRepository.getInstance(application);
    }

    LiveData<List<Categories>> getArrCategories(){
        // Each call starts a new request and returns a new LiveData, so every load issues its own
        // request.
        return listCategoriesRepository.getListCategories();
    }

    //get data Local
    LiveData<List<Categories>> getArrCategoriesLocal(){
        // Each call starts a new database read on a worker thread.
        return listCategoriesRepository.getListCategoriesLocal();
    }

}
