/*
 * Stores and reads per-car track detail records in a Room-managed SQLite table, exposing each
 * operation as an RxJava Completable or Single whose database work runs only when subscribed. An
 * insert flattens the record and its nested DetailedTrackObject into ten columns, using the shared
 * Converters for dates and point lists. A read rebuilds the same objects from those columns. A
 * reusable DELETE statement removes one car's rows whose updated_at is at or before a cutoff one
 * month back. Every operation goes through the RoomDatabase passed to the constructor for its
 * transactions and queries.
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
import ru.beltenix.model.database.HistoryItemTrackDetails;
import ru.beltenix.model.response.DetailedTrackObject;
import ru.beltenix.model.response.ObjectPoint;

public final class HistoryItemTrackDetailsDao_Impl implements HistoryItemTrackDetailsDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<HistoryItemTrackDetails> __insertionAdapterOfHistoryItemTrackDetails;

  /**
   * One Converters instance is shared by insert binding and row reading, so both sides use the
   * same Date-to-Long and point-list-to-String encodings; the cleanup query treats the stored
   * updated_at Long as milliseconds.
   */
  private final Converters __converters = new Converters();

  /**
   * One prepared DELETE is reused across cleanOld calls; each call acquires it, and release must
   * follow before another caller can reuse the same compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanOld;

  public HistoryItemTrackDetailsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfHistoryItemTrackDetails = new EntityInsertionAdapter<HistoryItemTrackDetails>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HistoryItemTrackDetails` (`carId`,`updated_at`,`locationBegin`,`locationEnd`,`timeBegin`,`timeEnd`,`points`,`speedAvg`,`mileage`,`demoDrivingStyle`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 10 must stay in the same order as the column list in createQuery
      // above. Any column added to the table needs a matching slot here and in getItem.
      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryItemTrackDetails value) {
        if (value.getCarId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCarId());
        }
        final Long _tmp = __converters.dateToTimestamp(value.getUpdated_at());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final DetailedTrackObject _tmpDetails = value.getDetails();
        if (_tmpDetails != null) {
          if (_tmpDetails.getLocationBegin() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpDetails.getLocationBegin());
          }
          if (_tmpDetails.getLocationEnd() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpDetails.getLocationEnd());
          }
          final Long _tmp_1 = __converters.dateToTimestamp(_tmpDetails.getTimeBegin());
          if (_tmp_1 == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindLong(5, _tmp_1);
          }
          final Long _tmp_2 = __converters.dateToTimestamp(_tmpDetails.getTimeEnd());
          if (_tmp_2 == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindLong(6, _tmp_2);
          }
          final String _tmp_3 = __converters.fromObjectPoint(_tmpDetails.getPoints());
          if (_tmp_3 == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmp_3);
          }
          // These two values have no null branch, so a non-null details object always writes
          // numbers here. That keeps getItem's all-columns-null test from reading stored details
          // as absent.
          stmt.bindDouble(8, _tmpDetails.getSpeedAvg());
          stmt.bindDouble(9, _tmpDetails.getMileage());
          if (_tmpDetails.getDemoDrivingStyle() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpDetails.getDemoDrivingStyle());
          }
        } else {
          // With no details object, every detail column is written as NULL. getItem relies on
          // exactly this pattern to restore a null details field.
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    // updated_at is divided by 1000 to turn milliseconds into the seconds that 'unixepoch'
    // expects. For example, 1700000000000 becomes 1700000000. SQLite computes the cutoff from
    // 'now' in UTC each time the statement runs.
    this.__preparedStmtOfCleanOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the car's entries last updated a month ago or earlier
        final String _query = "DELETE FROM HistoryItemTrackDetails WHERE carId = ? AND datetime(updated_at/1000, 'unixepoch') <= date('now','-1 month')";
        return _query;
      }
    };
  }

  @Override
  public Completable insertItem(final HistoryItemTrackDetails detailedItem) {
    // Nothing touches the database until subscription. The transaction makes the single INSERT OR
    // REPLACE commit as one unit, and a row that conflicts on a unique key is replaced rather than
    // raising an error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfHistoryItemTrackDetails.insert(detailedItem);
          db.setTransactionSuccessful();
          return null;
        } finally {
          // If insert throws, setTransactionSuccessful is skipped, and endTransaction then rolls
          // the insert back before the error reaches the Completable.
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable cleanOld(final String carId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanOld.acquire();
        // A null carId binds NULL, and `carId = NULL` is never true in SQL, so the delete then
        // matches no rows and completes without error.
        if (carId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, carId);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
          // The release sits in finally after endTransaction so the shared statement goes back for
          // reuse even when the delete fails.
          __preparedStmtOfCleanOld.release(_stmt);
        }
      }
    });
  }

  /**
   * Arguments are bound once, when getItem is called, while the query itself runs on each
   * subscription. timeBegin and timeEnd are compared as raw longs with what dateToTimestamp wrote,
   * so callers must pass values in that same encoding. A null carId can never match, so it always
   * ends in EmptyResultSetException.
   */
  @Override
  public Single<HistoryItemTrackDetails> getItem(final String carId, final long timeBegin,
      final long timeEnd) {
    final String _sql = "SELECT * FROM HistoryItemTrackDetails WHERE carId = ? AND timeBegin = ? AND timeEnd = ? LIMIT 1";
    // The query object is taken from Room's pool with room for 3 arguments. It is held for the
    // Single's lifetime and released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (carId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, carId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeBegin);
    _argIndex = 3;
    _statement.bindLong(_argIndex, timeEnd);
    return RxRoom.createSingle(new Callable<HistoryItemTrackDetails>() {
      @Override
      public HistoryItemTrackDetails call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, and a missing column throws before
          // any row is read.
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLocationBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "locationBegin");
          final int _cursorIndexOfLocationEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "locationEnd");
          final int _cursorIndexOfTimeBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "timeBegin");
          final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
          final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
          final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
          final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
          final int _cursorIndexOfDemoDrivingStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "demoDrivingStyle");
          final HistoryItemTrackDetails _result;
          if(_cursor.moveToFirst()) {
            final String _tmpCarId;
            _tmpCarId = _cursor.getString(_cursorIndexOfCarId);
            final Date _tmpUpdated_at;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdated_at = __converters.fromTimestamp(_tmp);
            final DetailedTrackObject _tmpDetails;
            // Details are treated as absent only when all eight detail columns are NULL, mirroring
            // the else branch in bind. A row with any detail value gets a DetailedTrackObject,
            // with the NULL columns becoming null fields.
            if (_cursor.isNull(_cursorIndexOfLocationBegin) && _cursor.isNull(_cursorIndexOfLocationEnd) && _cursor.isNull(_cursorIndexOfTimeBegin) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfSpeedAvg) && _cursor.isNull(_cursorIndexOfMileage) && _cursor.isNull(_cursorIndexOfDemoDrivingStyle)) {
              _tmpDetails = null;
            } else {
              final String _tmpLocationBegin;
              _tmpLocationBegin = _cursor.getString(_cursorIndexOfLocationBegin);
              final String _tmpLocationEnd;
              _tmpLocationEnd = _cursor.getString(_cursorIndexOfLocationEnd);
              final Date _tmpTimeBegin;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTimeBegin)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfTimeBegin);
              }
              _tmpTimeBegin = __converters.fromTimestamp(_tmp_1);
              final Date _tmpTimeEnd;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfTimeEnd);
              }
              _tmpTimeEnd = __converters.fromTimestamp(_tmp_2);
              final List<ObjectPoint> _tmpPoints;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfPoints);
              _tmpPoints = __converters.toObjectPoint(_tmp_3);
              final float _tmpSpeedAvg;
              _tmpSpeedAvg = _cursor.getFloat(_cursorIndexOfSpeedAvg);
              final float _tmpMileage;
              _tmpMileage = _cursor.getFloat(_cursorIndexOfMileage);
              final String _tmpDemoDrivingStyle;
              _tmpDemoDrivingStyle = _cursor.getString(_cursorIndexOfDemoDrivingStyle);
              _tmpDetails = new DetailedTrackObject(_tmpLocationBegin,_tmpLocationEnd,_tmpTimeBegin,_tmpTimeEnd,_tmpPoints,_tmpSpeedAvg,_tmpMileage,_tmpDemoDrivingStyle);
            }
            _result = new HistoryItemTrackDetails(_tmpCarId,_tmpDetails,_tmpUpdated_at);
          } else {
            _result = null;
          }
          // No matching row becomes an EmptyResultSetException, so the Single signals an error
          // instead of emitting null, which RxJava Singles do not allow.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including the empty-result throw above.
          _cursor.close();
        }
      }

      // Releasing here, when the callable is garbage-collected rather than after each run, keeps
      // the bound arguments valid so the same Single can be subscribed to more than once.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
