/*
 * Reads and writes NewsItem rows, which are keyed by id together with objectId. The constructor
 * prepares two reusable statements: an INSERT OR REPLACE adapter that binds all thirteen columns
 * from a NewsItem, and a shared DELETE by objectId. The insert and delete methods run these inside
 * a database transaction. Each query method binds its single argument into a pooled
 * RoomSQLiteQuery, then maps each row column by column into a new NewsItem, turning the 0/1
 * integer columns back into booleans. The Completable and Single methods do no database work until
 * subscribed, while insertItem(NewsItem) and getItem run at once on the calling thread.
 */
package ru.beltenix.data.database;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.beltenix.model.database.NewsItem;

/**
 * Implements NewsItemDao over the RoomDatabase given to the constructor. HcbDatabase_Impl creates
 * one instance of it lazily and reuses it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsItemDao_Impl implements NewsItemDao {
  private final RoomDatabase __db;

  // Wraps one compiled INSERT statement that is reused for every insert, whether of a single item
  // or a list.
  private final EntityInsertionAdapter<NewsItem> __insertionAdapterOfNewsItem;

  // Reusable DELETE statement. Each use must pair acquire with release so the compiled statement
  // is returned for the next caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNews;

  public NewsItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsItem = new EntityInsertionAdapter<NewsItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose (id, objectId) key already exists is overwritten, not
        // rejected. For example, inserting id "a" with objectId "x" twice leaves one row holding
        // the second item's values. The column list order fixes the bind indexes 1 to 13 used in
        // bind.
        return "INSERT OR REPLACE INTO `NewsItem` (`id`,`objectId`,`type`,`onStart`,`name`,`text`,`description`,`bigImage`,`image`,`startDate`,`endDate`,`unlimited`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsItem value) {
        // Null strings are bound as SQL NULL. Every text column of NewsItem is NOT NULL in the
        // schema, so an item with a null string field fails that constraint and the insert throws.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        // type and onStart are plain ints, bound without a null check.
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getOnStart());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getBigImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBigImage());
        }
        if (value.getImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEndDate());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false. The queries read any nonzero value
        // back as true, and getUnreadCount counts rows stored as 0.
        _tmp = value.getUnlimited() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRead() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteNews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by objectId only, so one call removes every news row for that object, whatever
        // its id.
        final String _query = "DELETE FROM NewsItem WHERE objectId = ?";
        return _query;
      }
    };
  }

  // Nothing runs until the Completable is subscribed. The whole list is then written in one
  // transaction, so a failing row rolls back the rows inserted before it. An empty list commits an
  // empty transaction.
  @Override
  public Completable insertItem(final List<NewsItem> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNewsItem.insert(items);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Runs immediately on the calling thread. assertNotSuspendingTransaction makes Room throw if a
  // coroutine-based transaction is active on this database.
  @Override
  public void insertItem(final NewsItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deferred form of the single-item insert. It writes nothing until subscribed and reports an
  // insert failure through the Completable's error.
  @Override
  public Completable insertItemCompletable(final NewsItem item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNewsItem.insert(item);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Binding happens inside call, so each subscription binds the argument afresh. A null objectId
  // binds NULL, and `objectId = NULL` matches no row in SQL, so nothing is deleted.
  @Override
  public Completable deleteNews(final String objectId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNews.acquire();
        int _argIndex = 1;
        if (objectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, objectId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // The transaction ends before the statement is released, and both happen in finally, so
          // the statement returns to the pool even when the delete throws.
          __db.endTransaction();
          __preparedStmtOfDeleteNews.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<NewsItem> getItemOnStartByObject(final String objectId) {
    // Returns one row for the object whose onStart is positive. There is no ORDER BY, so when
    // several rows qualify, SQLite chooses which one comes back.
    final String _sql = "SELECT * FROM NewsItem WHERE objectId = ? AND onStart > 0 limit 1";
    // The pooled query is bound once, outside the Callable. It is returned to the pool only in
    // finalize, because the Single may be subscribed more than once and every subscription reuses
    // the same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    return RxRoom.createSingle(new Callable<NewsItem>() {
      @Override
      public NewsItem call() throws Exception {
        // Runs the query without a cancellation signal, and the false argument leaves the cursor
        // uncopied. The cursor is closed in finally whatever the mapping does.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the column order of SELECT * does not
          // matter. A missing column makes getColumnIndexOrThrow throw, and the Single errors.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOnStart = CursorUtil.getColumnIndexOrThrow(_cursor, "onStart");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfBigImage = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImage");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "unlimited");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final NewsItem _result;
          // Only the first row is read; the LIMIT 1 already caps the result.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpOnStart;
            _tmpOnStart = _cursor.getInt(_cursorIndexOfOnStart);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpBigImage;
            _tmpBigImage = _cursor.getString(_cursorIndexOfBigImage);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final boolean _tmpUnlimited;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUnlimited);
            _tmpUnlimited = _tmp != 0;
            final boolean _tmpIsRead;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_1 != 0;
            _result = new NewsItem(_tmpId,_tmpObjectId,_tmpType,_tmpOnStart,_tmpName,_tmpText,_tmpDescription,_tmpBigImage,_tmpImage,_tmpStartDate,_tmpEndDate,_tmpUnlimited,_tmpIsRead);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes an EmptyResultSetException
          // delivered as the Single's error.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement only when this Callable is garbage collected, which keeps it
      // bound for repeated subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NewsItem>> getItemsByObject(final String objectId) {
    // startDate is TEXT, so the ordering is by string comparison. It follows time order only if
    // the stored format sorts that way.
    final String _sql = "SELECT * FROM NewsItem WHERE objectId = ? order by startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    return RxRoom.createSingle(new Callable<List<NewsItem>>() {
      @Override
      public List<NewsItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOnStart = CursorUtil.getColumnIndexOrThrow(_cursor, "onStart");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfBigImage = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImage");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "unlimited");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          // Sized from the row count. When nothing matches, an empty list is returned instead of
          // an error, unlike the single-row Singles.
          final List<NewsItem> _result = new ArrayList<NewsItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsItem _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpOnStart;
            _tmpOnStart = _cursor.getInt(_cursorIndexOfOnStart);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpBigImage;
            _tmpBigImage = _cursor.getString(_cursorIndexOfBigImage);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final boolean _tmpUnlimited;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUnlimited);
            _tmpUnlimited = _tmp != 0;
            final boolean _tmpIsRead;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_1 != 0;
            // A new NewsItem is built for each row and appended, so the list keeps the query's
            // startDate order.
            _item = new NewsItem(_tmpId,_tmpObjectId,_tmpType,_tmpOnStart,_tmpName,_tmpText,_tmpDescription,_tmpBigImage,_tmpImage,_tmpStartDate,_tmpEndDate,_tmpUnlimited,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronous lookup by id alone. If several objectIds share the id, the first row the cursor
  // returns is used, and null is returned when no row matches.
  @Override
  public NewsItem getItem(final String id) {
    final String _sql = "SELECT * FROM NewsItem WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Throws if a coroutine-based transaction is active, before any query runs on this thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOnStart = CursorUtil.getColumnIndexOrThrow(_cursor, "onStart");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBigImage = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImage");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "unlimited");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final NewsItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpOnStart;
        _tmpOnStart = _cursor.getInt(_cursorIndexOfOnStart);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpBigImage;
        _tmpBigImage = _cursor.getString(_cursorIndexOfBigImage);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        final boolean _tmpUnlimited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnlimited);
        _tmpUnlimited = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _result = new NewsItem(_tmpId,_tmpObjectId,_tmpType,_tmpOnStart,_tmpName,_tmpText,_tmpDescription,_tmpBigImage,_tmpImage,_tmpStartDate,_tmpEndDate,_tmpUnlimited,_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Here the statement is released right after use, in finally, because this method runs the
      // query only once.
      _statement.release();
    }
  }

  // Same lookup as getItem, but deferred until subscription. A missing id ends the Single with
  // EmptyResultSetException instead of returning null.
  @Override
  public Single<NewsItem> getSingleItem(final String id) {
    final String _sql = "SELECT * FROM NewsItem WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<NewsItem>() {
      @Override
      public NewsItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOnStart = CursorUtil.getColumnIndexOrThrow(_cursor, "onStart");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfBigImage = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImage");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "unlimited");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final NewsItem _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpOnStart;
            _tmpOnStart = _cursor.getInt(_cursorIndexOfOnStart);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpBigImage;
            _tmpBigImage = _cursor.getString(_cursorIndexOfBigImage);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final boolean _tmpUnlimited;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUnlimited);
            _tmpUnlimited = _tmp != 0;
            final boolean _tmpIsRead;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_1 != 0;
            _result = new NewsItem(_tmpId,_tmpObjectId,_tmpType,_tmpOnStart,_tmpName,_tmpText,_tmpDescription,_tmpBigImage,_tmpImage,_tmpStartDate,_tmpEndDate,_tmpUnlimited,_tmpIsRead);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> getUnreadCount(final String objectId) {
    // COUNT(*) always yields exactly one row, so an objectId with no unread rows gives 0 instead
    // of an error. For example, three rows for the object with isRead stored as 0 give 3.
    final String _sql = "SELECT COUNT(*) FROM NewsItem WHERE objectId = ? AND isRead == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // The count is read from column 0, the only column in the result.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
