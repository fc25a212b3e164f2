/*
 * Implements HomeDao on a RoomDatabase. insertHomes writes a whole list inside one transaction,
 * deleteAll empties the table through a reusable shared statement, and getHomesAll maps every row
 * onto a new HomeTable by column name. Calling deleteAll and then insertHomes makes two separate
 * transactions, and each one commits on its own.
 */
package com.bratatia.miband5_watchface.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bratatia.miband5_watchface.db.table.HomeTable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HomeDao_Impl implements HomeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HomeTable> __insertionAdapterOfHomeTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HomeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeTable = new EntityInsertionAdapter<HomeTable>(__db) {
      @Override
      public String createQuery() {
        // Here id_album comes before id_image, and bind positions 2 and 3 follow this order.
        return "INSERT OR REPLACE INTO `Home` (`id`,`id_album`,`id_image`,`description`,`link_thumb`,`title`,`link_data`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeTable value) {
        // id is bound directly; each string field binds SQL NULL when it is null.
        stmt.bindLong(1, value.id);
        if (value.id_album == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id_album);
        }
        if (value.id_image == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id_image);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.link_thumb == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.link_thumb);
        }
        if (value.title == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.title);
        }
        if (value.link_data == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.link_data);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM Home";
        return _query;
      }
    };
  }

  @Override
  public void insertHomes(List<HomeTable> homeTables) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction. With REPLACE, two list entries that share a key leave only
      // the later one: entries A then B with the same key end as B. One failure rolls back the
      // whole batch.
      __insertionAdapterOfHomeTable.insert(homeTables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in finally after it ends, so later calls reuse
    // the compiled DELETE.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs DELETE with no WHERE clause, removing every row; the affected count is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<HomeTable> getHomesAll() {
    final String _sql = "SELECT * FROM Home";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No in-memory copy and no cancellation signal; the cursor and the pooled statement are both
    // freed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column makes the lookup throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "id_album");
      final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_image");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "link_data");
      // Sized to the row count; row order is unspecified because the query has no ORDER BY.
      final List<HomeTable> _result = new ArrayList<HomeTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HomeTable _item;
        _item = new HomeTable();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.id_album = _cursor.getString(_cursorIndexOfIdAlbum);
        _item.id_image = _cursor.getString(_cursorIndexOfIdImage);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.link_thumb = _cursor.getString(_cursorIndexOfLinkThumb);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.link_data = _cursor.getString(_cursorIndexOfLinkData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
