/*
 * Implements TagDao with two matching sets of code, one for LangTable and one for PropertyTable.
 * Each table gets an insertion adapter and a delete statement, built once in the constructor and
 * reused on every call. Reads run a plain SELECT and map id and name onto new objects, and each
 * write runs in its own transaction on the shared database. Neither table's methods touch the
 * other, so clearing one leaves the other as it is.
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

import com.bratatia.miband5_watchface.db.table.LangTable;
import com.bratatia.miband5_watchface.db.table.PropertyTable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TagDao_Impl implements TagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LangTable> __insertionAdapterOfLangTable;

  private final EntityInsertionAdapter<PropertyTable> __insertionAdapterOfPropertyTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLang;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProperty;

  public TagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLangTable = new EntityInsertionAdapter<LangTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row with the same id before inserting, so inserting ids 1, 2, 1
        // leaves two rows, with the second id-1 name kept.
        return "INSERT OR REPLACE INTO `LangTable` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LangTable value) {
        // The int id is bound as a long, and a null name is stored as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    this.__insertionAdapterOfPropertyTable = new EntityInsertionAdapter<PropertyTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PropertyTable` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyTable value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    this.__preparedStmtOfDeleteAllLang = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LangTable";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProperty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PropertyTable";
        return _query;
      }
    };
  }

  @Override
  public List<LangTable> getLangAll() {
    final String _sql = "SELECT * FROM LangTable";
    // The query is acquired with zero bind slots because it takes no arguments. With no ORDER BY,
    // SQLite makes no promise about row order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<LangTable> _result = new ArrayList<LangTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LangTable _item;
        // Every object read here starts with selected false, because that field is not a column
        // and this loop never sets it.
        _item = new LangTable();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released in finally even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PropertyTable> getPropertyAll() {
    final String _sql = "SELECT * FROM PropertyTable";
    // Same as getLangAll but against PropertyTable; selected again stays false.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<PropertyTable> _result = new ArrayList<PropertyTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PropertyTable _item;
        _item = new PropertyTable();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllLang() {
    __db.assertNotSuspendingTransaction();
    // The acquired statement is handed back in finally, after endTransaction, so the next delete
    // can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLang.acquire();
    __db.beginTransaction();
    try {
      // If this throws, the transaction is never marked successful and the delete rolls back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLang.release(_stmt);
    }
  }

  @Override
  public void insertLang(List<LangTable> langTables) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: one failed row rolls back all rows, and an empty
    // list changes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLangTable.insert(langTables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllProperty() {
    __db.assertNotSuspendingTransaction();
    // Mirrors deleteAllLang for PropertyTable.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProperty.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProperty.release(_stmt);
    }
  }

  @Override
  public void insertProperty(List<PropertyTable> propertyTables) {
    __db.assertNotSuspendingTransaction();
    // Same all-or-nothing batch as insertLang.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPropertyTable.insert(propertyTables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
