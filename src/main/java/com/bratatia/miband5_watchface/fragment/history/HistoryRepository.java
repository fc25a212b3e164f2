/*
 * Reads the download table off the main thread and converts each row to its Product for
 * HistoryFragment. getInstance shares one repository across callers. getDownloadAll starts a
 * thread per call, queries the DAO and posts the list to a new LiveData, which it returns at once.
 */
package com.bratatia.miband5_watchface.fragment.history;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.db.dao.DownloadDao;
import com.bratatia.miband5_watchface.db.table.DownloadTable;
import com.bratatia.miband5_watchface.model.Product;

import java.util.ArrayList;
import java.util.List;

public class HistoryRepository {
    private static HistoryRepository historyRepository;

    private DownloadDao downloadDao;

    public static HistoryRepository getInstance(Context context) {
        if (historyRepository == null) {
            historyRepository = new HistoryRepository(context);
        }
        return historyRepository;
    }

    public HistoryRepository(Context context) {
        Mi5Db mi5Db = Mi5Db.getDatabase(context);
        if (mi5Db != null) {
            downloadDao = mi5Db.downloadDao();
        }
    }

    MutableLiveData<List<Product>> getDownloadAll() {
        MutableLiveData<List<Product>> data = new MutableLiveData<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownloadTable> downloadTables = downloadDao.getDownloadAll();
                List<Product> results = new ArrayList<>();
                if (downloadTables != null) {
                    for (DownloadTable downloadTable : downloadTables) {
                        results.add(downloadTable.getProduct());
                    }
                }

                // postValue is used because this runs on a worker thread; a null query result
                // becomes an empty list.
                data.postValue(results);
            }
        }).start();
        return data;
    }
}
