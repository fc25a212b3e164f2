/*
 * Implements TrendingDao against the Trending table. Its columns id, id_image, id_album,
 * description, link_thumb, title and link_data map one to one onto TrendTable fields. The
 * constructor builds a replacing insertion adapter and a shared delete statement once. Each write
 * call wraps its work in a transaction on the shared database, and each read builds a fresh list
 * of new objects from a cursor.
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

import com.bratatia.miband5_watchface.db.table.TrendTable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TrendingDao_Impl implements TrendingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrendTable> __insertionAdapterOfTrendTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrendingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrendTable = new EntityInsertionAdapter<TrendTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE on the id key: inserting two rows with id 5 keeps only the second, and
        // inserting a stored id again overwrites every column of that row.
        return "INSERT OR REPLACE INTO `Trending` (`id`,`id_image`,`id_album`,`description`,`link_thumb`,`title`,`link_data`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrendTable value) {
        // Bind positions follow the column list above, from 1 for id and 3 for id_album up to 7
        // for link_data; a null string binds as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.id_image == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id_image);
        }
        if (value.id_album == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id_album);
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
        final String _query = "DELETE FROM Trending";
        return _query;
      }
    };
  }

  @Override
  public List<TrendTable> getTrendsAll() {
    final String _sql = "SELECT * FROM Trending";
    // With no ORDER BY, rows come back in whatever order SQLite scans them, not necessarily the
    // order they were inserted.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_image");
      final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "id_album");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "link_data");
      // An empty table gives an empty list, not null.
      final List<TrendTable> _result = new ArrayList<TrendTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrendTable _item;
        _item = new TrendTable();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.id_image = _cursor.getString(_cursorIndexOfIdImage);
        _item.id_album = _cursor.getString(_cursorIndexOfIdAlbum);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.link_thumb = _cursor.getString(_cursorIndexOfLinkThumb);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.link_data = _cursor.getString(_cursorIndexOfLinkData);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed in finally even when a column read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquire pairs with the release after endTransaction, so later calls reuse the same compiled
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertTrends(List<TrendTable> trendTables) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: a failure on any row rolls back all of them, and an
    // empty list leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrendTable.insert(trendTables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
