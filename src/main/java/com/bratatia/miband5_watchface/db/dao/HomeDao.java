/*
 * Room access to the Home table: a batch insert that replaces rows conflicting on a key, a delete
 * of every row, and an unordered read of all rows.
 */
package com.bratatia.miband5_watchface.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bratatia.miband5_watchface.db.table.HomeTable;

import java.util.List;

@Dao
public interface HomeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertHomes(List<HomeTable> homeTables);

    @Query("DELETE  FROM Home")
    public void deleteAll();

    @Query("SELECT * FROM Home")
    public List<HomeTable> getHomesAll();
}
