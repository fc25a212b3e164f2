/*
 * Writes and reads products of the product table one album page at a time; each page is picked by
 * a pair of strings, an album and a page. insertProducts stores a list in one transaction,
 * getProductsAll returns one pair's rows in the order they were inserted, and deleteAll removes
 * one pair's rows. Only count_purchase is unique, so inserting the same page twice stores each
 * product twice unless deleteAll runs with the same pair in between.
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

import com.bratatia.miband5_watchface.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The product table keeps album pages: is_premium holds the Product's id_album and tag its page.
 * count_purchase is the row's own increasing key.
 */
@SuppressWarnings("unchecked")
public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // count_purchase is left out of the insert so SQLite assigns it, and AUTOINCREMENT gives each
    // new row a larger value than any earlier row. With OR ABORT, a constraint failure stops the
    // statement, and the transaction in insertProducts then drops the whole batch.
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `product` (`id`,`id_image`,`description`,`link_thumb`,`title`,`link_data`,`is_premium`,`tag`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        stmt.bindLong(1, value.id);
        if (value.id_image == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id_image);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.link_thumb == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.link_thumb);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.link_data == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.link_data);
        }
        if (value.id_album == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.id_album);
        }
        if (value.page == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.page);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE with no % or _ in the arguments works as an equality test that ignores ASCII case.
        // A null argument matches no row, because LIKE NULL is never true.
        final String _query = "DELETE  FROM product WHERE is_premium LIKE ? AND tag LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insertProducts(List<Product> product) {
    __db.assertNotSuspendingTransaction();
    // The last product goes in first, so the first one gets the highest count_purchase and
    // getProductsAll, ordered by it descending, reads the list back in the server's order.
    final List<Product> _reversed = new ArrayList<Product>(product);
    Collections.reverse(_reversed);
    __db.beginTransaction();
    try {
      // If any row fails, insert throws, setTransactionSuccessful is skipped and endTransaction
      // rolls back every row of the list.
      __insertionAdapterOfProduct.insert(_reversed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Product> getProductsAll(String is_premium, String tag) {
    // A '%' page argument matches every page of the album, and then the last page inserted comes
    // first. Example: page 1 [A, B] and then page 2 [C, D] read back as C, D, A, B.
    final String _sql = "SELECT * FROM product WHERE is_premium LIKE ? AND tag LIKE ?  ORDER BY count_purchase DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (is_premium == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, is_premium);
    }
    _argIndex = 2;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_image");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "link_data");
      final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "is_premium");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      // When no row matches, the result is an empty list, not null.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.id_image = _cursor.getString(_cursorIndexOfIdImage);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.link_thumb = _cursor.getString(_cursorIndexOfLinkThumb);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.link_data = _cursor.getString(_cursorIndexOfLinkData);
        _item.id_album = _cursor.getString(_cursorIndexOfIsPremium);
        _item.page = _cursor.getString(_cursorIndexOfTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally hands the pooled query object
      // back even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll(String is_premium, String tag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    if (is_premium == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, is_premium);
    }
    _argIndex = 2;
    if (tag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tag);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released only after the transaction ends, so the next call can
      // reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
