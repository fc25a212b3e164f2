/*
 * Reads, clears and batch-inserts rows of the Trending table; an inserted row whose id is already
 * stored replaces that row.
 */
package com.bratatia.miband5_watchface.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bratatia.miband5_watchface.db.table.TrendTable;

import java.util.List;

@Dao
public interface TrendingDao {
    @Query("SELECT * FROM Trending")
    public List<TrendTable> getTrendsAll();

    @Query("DELETE FROM Trending")
    public void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertTrends(List<TrendTable> trendTables);
}
