/*
 * Room access to the Download table: insert one row, replacing any row that conflicts on a key,
 * and read every row unordered.
 */
package com.bratatia.miband5_watchface.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bratatia.miband5_watchface.db.table.DownloadTable;

import java.util.List;

@Dao
public interface DownloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertItem(DownloadTable download);

    @Query("SELECT * FROM Download")
    public List<DownloadTable> getDownloadAll();
}
