/*
 * Provides a single app-wide Room database that exposes DAOs for tags, categories, trending items,
 * products, likes, downloads and home data. getDatabase creates the instance once with the
 * application context, so callers may pass any Context without it being held.
 */
package com.bratatia.miband5_watchface.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bratatia.miband5_watchface.db.dao.CategoriesDao;
import com.bratatia.miband5_watchface.db.dao.DownloadDao;
import com.bratatia.miband5_watchface.db.dao.HomeDao;
import com.bratatia.miband5_watchface.db.dao.LikeDao;
import com.bratatia.miband5_watchface.db.dao.ProductDao;
import com.bratatia.miband5_watchface.db.dao.TagDao;
import com.bratatia.miband5_watchface.db.dao.TrendingDao;

public abstract class Mi5Db extends RoomDatabase {

    private static final String DATABASE_NAME = "Mi5-database";
    /**
     * volatile makes a fully built instance visible to every thread, which the double-checked
     * locking below relies on.
     */
    private static volatile Mi5Db INSTANCE;

    public static Mi5Db getDatabase(Context context){
        if (INSTANCE == null){
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            synchronized (Mi5Db.class){
                if (INSTANCE == null){
                    // With fallbackToDestructiveMigration, a schema version change that has no
                    // matching migration drops and recreates the tables, losing their stored rows.
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            Mi5Db.class,
                            DATABASE_NAME).fallbackToDestructiveMigration().build();
                }
            }
        }
        return INSTANCE;
    }

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

    public abstract TagDao tagDao();
    public abstract CategoriesDao categoriesDao();
    public abstract TrendingDao trendingDao();
    public abstract ProductDao productDao();
    public abstract LikeDao likeDao();
    public abstract DownloadDao downloadDao();
    public abstract HomeDao homeDao();
}
