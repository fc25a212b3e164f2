/*
 * Room access to LikeTable: an insert that replaces a conflicting row, a delete of the row that
 * matches an entity's key, and a read that returns every row as DownloadTable objects.
 */
package com.bratatia.miband5_watchface.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bratatia.miband5_watchface.db.table.DownloadTable;
import com.bratatia.miband5_watchface.db.table.LikeTable;

import java.util.List;

@Dao
public interface LikeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertItem(LikeTable likeTable);

    @Query("SELECT * FROM LikeTable")
    public List<DownloadTable> getLikeAll();

    @Delete
    public void removeItem(LikeTable likeTable);
}
