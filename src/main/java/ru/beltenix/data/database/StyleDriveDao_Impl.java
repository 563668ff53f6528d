/*
 * Stores and reads StyleDetailItem rows through a RoomDatabase. The constructor builds one insert
 * adapter and one reusable DELETE statement, and every call shares them. Each write is wrapped in
 * a Completable callable that runs inside a transaction, and only when the Completable is
 * subscribed. The read binds its arguments at call time into a pooled RoomSQLiteQuery and runs the
 * query later, inside a Single. A single Converters instance turns Dates into Long timestamps and
 * the details list into a String, in both directions.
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

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import ru.beltenix.model.database.Converters;
import ru.beltenix.model.database.StyleDetailItem;
import ru.beltenix.model.response.StyleListObject;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StyleDriveDao_Impl implements StyleDriveDao {
  // Database that every transaction and query in this class goes through.
  private final RoomDatabase __db;

  // Built once in the constructor; binds a StyleDetailItem into the five placeholders of its
  // INSERT OR REPLACE statement.
  private final EntityInsertionAdapter<StyleDetailItem> __insertionAdapterOfStyleDetailItem;

  // The insert binding and the cursor read share this instance, so a Date written with
  // dateToTimestamp is read back with the matching fromTimestamp.
  private final Converters __converters = new Converters();

  // Pooled DELETE used by cleanOld; every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfCleanOld;

  public StyleDriveDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStyleDetailItem = new EntityInsertionAdapter<StyleDetailItem>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing key replaces it instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `StyleDetailItem` (`carId`,`timeBegin`,`timeEnd`,`details`,`updated_at`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StyleDetailItem value) {
        // Placeholders are 1-based and follow the INSERT column order: 1 carId, 2 timeBegin, 3
        // timeEnd, 4 details, 5 updated_at.
        if (value.getCarId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCarId());
        }
        final Long _tmp;
        // If the converter gives null, SQL NULL is bound instead of a number.
        _tmp = __converters.dateToTimestamp(value.getTimeBegin());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getTimeEnd());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final String _tmp_2;
        // The details list is kept in one text column, as the String the converter produces.
        _tmp_2 = __converters.fromStyleListObject(value.getDetails());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __converters.dateToTimestamp(value.getUpdated_at());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
      }
    };
    this.__preparedStmtOfCleanOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // updated_at holds milliseconds, so it is divided by 1000 before 'unixepoch' reads it as
        // seconds; for example, 1700000000000 becomes 1700000000. Both sides compare as text, and
        // a datetime on the cut-off day sorts after the bare date string. So for this car, only
        // rows updated on days before the date one month back are deleted.
        final String _query = "DELETE FROM StyleDetailItem WHERE carId = ? AND datetime(updated_at/1000, 'unixepoch') <= date('now','-1 month')";
        return _query;
      }
    };
  }

  @Override
  public Completable insertItem(final StyleDetailItem detailedItem) {
    // Nothing runs until subscription, and each subscription inserts again on the subscriber's
    // scheduler.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If insert throws, setTransactionSuccessful is never reached, so endTransaction rolls the
        // write back and the table is unchanged.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStyleDetailItem.insert(detailedItem);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable cleanOld(final String carId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken on each call and given back in the finally block, even
        // when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanOld.acquire();
        int _argIndex = 1;
        // A null carId binds NULL, and carId = NULL matches no row in SQL, so nothing is deleted.
        if (carId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, carId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement is released after the transaction ends, so the next cleanOld can reuse
          // it.
          __preparedStmtOfCleanOld.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<StyleDetailItem> getItem(final String carId, final long fromDate,
      final long toDate) {
    // Requires an exact match on carId and on both bounds; if several rows match, LIMIT 1 keeps
    // only one.
    final String _sql = "SELECT * FROM StyleDetailItem WHERE carId = ? and timeBegin = ? AND timeEnd = ? LIMIT 1";
    // Pooled query with room for 3 arguments; they are bound here, when getItem is called, not
    // when the Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (carId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, carId);
    }
    _argIndex = 2;
    // fromDate and toDate are compared with the stored Long timestamps, so callers must pass
    // values in the same form dateToTimestamp writes.
    _statement.bindLong(_argIndex, fromDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, toDate);
    return RxRoom.createSingle(new Callable<StyleDetailItem>() {
      @Override
      public StyleDetailItem call() throws Exception {
        // Column indexes are looked up by name, so they don't depend on the column order of SELECT
        // *; a missing column throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfTimeBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "timeBegin");
          final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final StyleDetailItem _result;
          // Only the first row is read; with no row, _result stays null.
          if(_cursor.moveToFirst()) {
            final String _tmpCarId;
            _tmpCarId = _cursor.getString(_cursorIndexOfCarId);
            final Date _tmpTimeBegin;
            final Long _tmp;
            // NULL columns are checked first, so the converter receives null instead of a number.
            if (_cursor.isNull(_cursorIndexOfTimeBegin)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTimeBegin);
            }
            _tmpTimeBegin = __converters.fromTimestamp(_tmp);
            final Date _tmpTimeEnd;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimeEnd);
            }
            _tmpTimeEnd = __converters.fromTimestamp(_tmp_1);
            final List<StyleListObject> _tmpDetails;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDetails);
            _tmpDetails = __converters.toStyleListObject(_tmp_2);
            final Date _tmpUpdated_at;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdated_at = __converters.fromTimestamp(_tmp_3);
            _result = new StyleDetailItem(_tmpCarId,_tmpTimeBegin,_tmpTimeEnd,_tmpDetails,_tmpUpdated_at);
          } else {
            _result = null;
          }
          // An empty result ends the Single with EmptyResultSetException instead of emitting null,
          // so callers must treat that error as "no item".
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on both the success and the exception path.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is finalized, so the same Single
        // can be subscribed again with its bound arguments intact.
        _statement.release();
      }
    });
  }
}
