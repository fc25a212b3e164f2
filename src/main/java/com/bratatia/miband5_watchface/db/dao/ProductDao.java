/*
 * Room access to the product table; reads and deletes are filtered by LIKE patterns on is_premium
 * and tag.
 */
package com.bratatia.miband5_watchface.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bratatia.miband5_watchface.model.Product;

import java.util.List;

@Dao
public interface ProductDao {
    @Insert
    public void insertProducts(List<Product> product);

    /**
     * Parameters are LIKE patterns: is_premium "%" with tag "sport" returns every product tagged
     * sport, highest count_purchase first.
     */
    @Query("SELECT * FROM product WHERE is_premium LIKE :is_premium AND tag LIKE :tag  ORDER BY count_purchase DESC")
    public List<Product> getProductsAll(String is_premium, String tag);

    @Query("DELETE  FROM product WHERE is_premium LIKE :is_premium AND tag LIKE :tag")
    public void deleteAll(String is_premium, String tag);
}
