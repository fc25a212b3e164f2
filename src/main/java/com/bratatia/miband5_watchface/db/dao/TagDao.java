/*
 * Declares reads, clears and batch inserts for two id–name lists, LangTable and PropertyTable. An
 * inserted id that is already stored replaces that row instead of failing, so a list with repeated
 * ids keeps its last entry.
 */
package com.bratatia.miband5_watchface.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bratatia.miband5_watchface.db.table.LangTable;
import com.bratatia.miband5_watchface.db.table.PropertyTable;

import java.util.List;

@Dao
public interface TagDao {
    @Query("SELECT * FROM LangTable")
    public List<LangTable> getLangAll();

    @Query("SELECT * FROM PropertyTable")
    public List<PropertyTable> getPropertyAll();

    @Query("DELETE FROM LangTable")
    public void deleteAllLang();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertLang(List<LangTable> langTables);

    @Query("DELETE FROM PropertyTable")
    public void deleteAllProperty();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertProperty(List<PropertyTable> propertyTables);
}
