/*
 * Sets up the app's SQLite database with Room at schema version 2: the open helper creates eight
 * tables, and each DAO accessor lazily builds one DAO object that shares this database. Home,
 * Download, LikeTable and Trending share the same product columns keyed by id. Categories is keyed
 * by id_album, product by an autoincrementing count_purchase, and LangTable and PropertyTable hold
 * id and name pairs. TABLES drives dropping, clearing and change tracking, so a table made in
 * createAllTables but left out of TABLES is never dropped, emptied or observed.
 */
package com.bratatia.miband5_watchface.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bratatia.miband5_watchface.db.dao.CategoriesDao;
import com.bratatia.miband5_watchface.db.dao.CategoriesDao_Impl;
import com.bratatia.miband5_watchface.db.dao.DownloadDao;
import com.bratatia.miband5_watchface.db.dao.DownloadDao_Impl;
import com.bratatia.miband5_watchface.db.dao.HomeDao;
import com.bratatia.miband5_watchface.db.dao.HomeDao_Impl;
import com.bratatia.miband5_watchface.db.dao.LikeDao;
import com.bratatia.miband5_watchface.db.dao.LikeDao_Impl;
import com.bratatia.miband5_watchface.db.dao.ProductDao;
import com.bratatia.miband5_watchface.db.dao.ProductDao_Impl;
import com.bratatia.miband5_watchface.db.dao.TagDao;
import com.bratatia.miband5_watchface.db.dao.TagDao_Impl;
import com.bratatia.miband5_watchface.db.dao.TrendingDao;
import com.bratatia.miband5_watchface.db.dao.TrendingDao_Impl;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class Mi5Db_Impl extends Mi5Db {
  private static final int VERSION = 2;

  private static final String IDENTITY_HASH = "6f1d0c2b7a4e4c1f9b3e8d5a2c7f0e91";

  /**
   * Tables are dropped and emptied in this order; the schema below declares no foreign keys, so
   * the order breaks no constraint.
   */
  private static final String[] TABLES = {"Home", "Download", "Categories", "LikeTable", "Trending", "product", "LangTable", "PropertyTable"};

  /**
   * Changing this list changes all four tables built from it, and each of their DAOs binds and
   * reads these columns by name.
   */
  private static final String PRODUCT_COLUMNS = "`id` INTEGER NOT NULL, `id_image` TEXT, `id_album` TEXT, `description` TEXT, `link_thumb` TEXT, `title` TEXT, `link_data` TEXT";

  /**
   * Each DAO field is volatile so that the unlocked null check in its accessor sees a fully built
   * object made by another thread.
   */
  private volatile TagDao _tagDao;

  private volatile CategoriesDao _categoriesDao;

  private volatile TrendingDao _trendingDao;

  private volatile ProductDao _productDao;

  private volatile LikeDao _likeDao;

  private volatile DownloadDao _downloadDao;

  private volatile HomeDao _homeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run against a file that already has some of the tables without
        // failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Home` (" + PRODUCT_COLUMNS + ", PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Download` (" + PRODUCT_COLUMNS + ", PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LikeTable` (" + PRODUCT_COLUMNS + ", PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Trending` (" + PRODUCT_COLUMNS + ", PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Categories` (`id_album` TEXT NOT NULL, `title` TEXT, `tag` TEXT, `description` TEXT, `link_thumb` TEXT, `count_view` INTEGER NOT NULL, `total_img` INTEGER NOT NULL, `is_first` INTEGER NOT NULL, PRIMARY KEY(`id_album`))");
        // Nothing but count_purchase is unique here, so the same product can be stored more than
        // once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`count_purchase` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `id_image` TEXT, `description` TEXT, `link_thumb` TEXT, `title` TEXT, `link_data` TEXT, `is_premium` TEXT, `tag` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LangTable` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PropertyTable` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened connection and starts change tracking on it as part of opening, before
        // any DAO can run a query.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks the eight tables by name, with no shadow tables and no views, so a write to any of
    // them notifies observers of that table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below can be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure part way rolls back and every table keeps
      // its rows.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally, so they run even when a delete failed. VACUUM is
      // skipped while an outer transaction is still open, because SQLite cannot vacuum inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!super.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TagDao tagDao() {
    // Double-checked locking: the fast path returns an existing DAO without a lock, and the locked
    // second check stops two threads from each building one. Every accessor below works the same
    // way on its own field.
    if (_tagDao != null) {
      return _tagDao;
    }
    synchronized(this) {
      if(_tagDao == null) {
        _tagDao = new TagDao_Impl(this);
      }
      return _tagDao;
    }
  }

  @Override
  public CategoriesDao categoriesDao() {
    if (_categoriesDao != null) {
      return _categoriesDao;
    }
    synchronized(this) {
      if(_categoriesDao == null) {
        _categoriesDao = new CategoriesDao_Impl(this);
      }
      return _categoriesDao;
    }
  }

  @Override
  public TrendingDao trendingDao() {
    if (_trendingDao != null) {
      return _trendingDao;
    }
    synchronized(this) {
      if(_trendingDao == null) {
        _trendingDao = new TrendingDao_Impl(this);
      }
      return _trendingDao;
    }
  }

  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    }
    synchronized(this) {
      if(_productDao == null) {
        _productDao = new ProductDao_Impl(this);
      }
      return _productDao;
    }
  }

  @Override
  public LikeDao likeDao() {
    if (_likeDao != null) {
      return _likeDao;
    }
    synchronized(this) {
      if(_likeDao == null) {
        _likeDao = new LikeDao_Impl(this);
      }
      return _likeDao;
    }
  }

  @Override
  public DownloadDao downloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    }
    synchronized(this) {
      if(_downloadDao == null) {
        _downloadDao = new DownloadDao_Impl(this);
      }
      return _downloadDao;
    }
  }

  @Override
  public HomeDao homeDao() {
    if (_homeDao != null) {
      return _homeDao;
    }
    synchronized(this) {
      if(_homeDao == null) {
        _homeDao = new HomeDao_Impl(this);
      }
      return _homeDao;
    }
  }
}
