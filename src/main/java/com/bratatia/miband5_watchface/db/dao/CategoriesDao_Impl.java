/*
 * Implements CategoriesDao on a RoomDatabase by binding SQL statements by hand. Insert and delete
 * each run in their own transaction, which commits only if the statement finishes without
 * throwing. The read maps each cursor row onto a new Categories object by column name. The
 * insertion adapter and the shared delete statement are built once in the constructor and reused
 * on every call.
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

import com.bratatia.miband5_watchface.model.Categories;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CategoriesDao_Impl implements CategoriesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Categories> __insertionAdapterOfCategories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategories = new EntityInsertionAdapter<Categories>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1–8 follow this column list, and bind below must keep the same
        // order, so adding a column means changing both. OR ABORT makes a constraint conflict
        // throw.
        return "INSERT OR ABORT INTO `Categories` (`id_album`,`title`,`tag`,`description`,`link_thumb`,`count_view`,`total_img`,`is_first`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Categories value) {
        // Each nullable string is bound as SQL NULL instead of being passed to bindString; the
        // numeric fields at positions 6–8 are bound directly with no null branch.
        if (value.id_album == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id_album);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.tag == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tag);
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
        stmt.bindLong(6, value.count_view);
        stmt.bindLong(7, value.total_img);
        stmt.bindLong(8, value.is_first);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM categories";
        return _query;
      }
    };
  }

  @Override
  public void insertCategories(List<Categories> listCategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row hits a conflict, the exception skips setTransactionSuccessful, so
      // endTransaction rolls back the rows already inserted in this batch; an empty list commits
      // nothing.
      __insertionAdapterOfCategories.insert(listCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, after
    // endTransaction, so the next call can reuse the compiled statement instead of compiling a new
    // one.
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
  public List<Categories> getCategoriesAll() {
    final String _sql = "SELECT * FROM Categories";
    // Takes a pooled query object with zero bind arguments; it goes back to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, and a missing column throws instead of reading
      // the wrong field.
      final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "id_album");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
      final int _cursorIndexOfCountView = CursorUtil.getColumnIndexOrThrow(_cursor, "count_view");
      final int _cursorIndexOfTotalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "total_img");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first");
      // The list is sized from the row count. With no ORDER BY, rows come back in whatever order
      // SQLite scans them; three rows give a three-item list in that order.
      final List<Categories> _result = new ArrayList<Categories>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Categories _item;
        _item = new Categories();
        _item.id_album = _cursor.getString(_cursorIndexOfIdAlbum);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.tag = _cursor.getString(_cursorIndexOfTag);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.link_thumb = _cursor.getString(_cursorIndexOfLinkThumb);
        _item.count_view = _cursor.getInt(_cursorIndexOfCountView);
        _item.total_img = _cursor.getInt(_cursorIndexOfTotalImg);
        _item.is_first = _cursor.getInt(_cursorIndexOfIsFirst);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
