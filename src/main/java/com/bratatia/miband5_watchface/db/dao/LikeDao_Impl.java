/*
 * Implements LikeDao on a RoomDatabase with one insertion adapter and one deletion adapter, both
 * built in the constructor and reused. insertItem and removeItem each run in their own
 * transaction, which commits only if the statement completes. getLikeAll reads every LikeTable row
 * and fills one DownloadTable per row, matching fields by column name.
 */
package com.bratatia.miband5_watchface.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bratatia.miband5_watchface.db.table.DownloadTable;
import com.bratatia.miband5_watchface.db.table.LikeTable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LikeDao_Impl implements LikeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LikeTable> __insertionAdapterOfLikeTable;

  private final EntityDeletionOrUpdateAdapter<LikeTable> __deletionAdapterOfLikeTable;

  public LikeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLikeTable = new EntityInsertionAdapter<LikeTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any existing row that clashes on a key before inserting, so inserting
        // the same id_album and id_image pair twice leaves one row. Positions 1–7 follow this
        // column order.
        return "INSERT OR REPLACE INTO `LikeTable` (`id`,`id_image`,`id_album`,`description`,`link_thumb`,`title`,`link_data`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikeTable value) {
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
    this.__deletionAdapterOfLikeTable = new EntityDeletionOrUpdateAdapter<LikeTable>(__db) {
      @Override
      public String createQuery() {
        // The entity is matched by id_album and id_image only; the other fields of the passed
        // object are ignored.
        return "DELETE FROM `LikeTable` WHERE `id_album` = ? AND `id_image` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikeTable value) {
        // A null key field binds SQL NULL, and "= NULL" is never true in SQL, so an object with a
        // null id_album or id_image deletes no row.
        if (value.id_album == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id_album);
        }
        if (value.id_image == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id_image);
        }
      }
    };
  }

  @Override
  public void insertItem(LikeTable likeTable) {
    // insertItem and removeItem each commit alone, so a remove followed by an insert is not
    // atomic.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLikeTable.insert(likeTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeItem(LikeTable likeTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, and that count is dropped; removing a like that
      // is not stored raises no error and changes nothing.
      __deletionAdapterOfLikeTable.handle(likeTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadTable> getLikeAll() {
    final String _sql = "SELECT * FROM LikeTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each LikeTable column is located by name and copied into the DownloadTable field of the
      // same name; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_image");
      final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "id_album");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "link_data");
      // Presized to the row count. An empty table gives an empty list, and order is unspecified
      // because the query has no ORDER BY.
      final List<DownloadTable> _result = new ArrayList<DownloadTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTable _item;
        _item = new DownloadTable();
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
      // The cursor is closed and the pooled query released even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }
}
