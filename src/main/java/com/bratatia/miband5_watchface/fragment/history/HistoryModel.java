/*
 * Exposes the download history from the shared HistoryRepository to HistoryFragment.
 */
package com.bratatia.miband5_watchface.fragment.history;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bratatia.miband5_watchface.model.Product;

import java.util.List;

public class HistoryModel extends AndroidViewModel {

    private HistoryRepository historyRepository;

    public HistoryModel(@NonNull Application application) {
        super(application);
        historyRepository = HistoryRepository.getInstance(application);
    }

    /**
     * Each call starts a new database read.
     */
    LiveData<List<Product>> getAll() {
        return historyRepository.getDownloadAll();
    }
}
