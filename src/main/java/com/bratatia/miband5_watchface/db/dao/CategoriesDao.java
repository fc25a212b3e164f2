/*
 * Room access to the Categories table: a batch insert that aborts on a constraint conflict, a
 * delete of every row, and an unordered read of all rows.
 */
package com.bratatia.miband5_watchface.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bratatia.miband5_watchface.model.Categories;

import java.util.List;

@Dao
public interface CategoriesDao {
    @Insert
    public void insertCategories(List<Categories> listCategories);

    @Query("DELETE  FROM categories")
    public void deleteAll();

    @Query("SELECT * FROM Categories")
    public List<Categories> getCategoriesAll();
}
