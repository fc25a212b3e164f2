/*
 * Implements DownloadDao on a RoomDatabase. insertItem binds one DownloadTable into an INSERT OR
 * REPLACE inside its own transaction, and getDownloadAll maps each Download row onto a new
 * DownloadTable by column name. The insertion adapter is built once in the constructor and reused
 * by every insert.
 */
package com.bratatia.miband5_watchface.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bratatia.miband5_watchface.db.table.DownloadTable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DownloadDao_Impl implements DownloadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadTable> __insertionAdapterOfDownloadTable;

  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadTable = new EntityInsertionAdapter<DownloadTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row that clashes on a primary or unique key before
        // inserting, so inserting the same item again overwrites it instead of failing. Positions
        // 1–7 follow this column order, which bind must match.
        return "INSERT OR REPLACE INTO `Download` (`id`,`id_image`,`id_album`,`description`,`link_thumb`,`title`,`link_data`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadTable value) {
        // id is a numeric field bound directly at position 1; each of the six string fields after
        // it is bound as SQL NULL when it is null.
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
  }

  @Override
  public void insertItem(DownloadTable download) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The commit happens only if insert returns; an exception leaves the transaction unmarked,
      // so endTransaction rolls it back.
      __insertionAdapterOfDownloadTable.insert(download);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadTable> getDownloadAll() {
    final String _sql = "SELECT * FROM Download";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reads from a direct cursor with no copy and no cancellation signal; the pooled statement is
    // released in finally along with the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Lookups by name throw if a column is missing, so a schema change that is not matched in
      // the field mapping fails here instead of misreading values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_image");
      final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "id_album");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "link_data");
      // Presized to the row count; an empty table yields an empty list, not null.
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
      _cursor.close();
      _statement.release();
    }
  }
}
