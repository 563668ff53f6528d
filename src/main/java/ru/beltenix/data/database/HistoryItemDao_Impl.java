/*
 * Stores and reads per-car history entries in a SQLite table through Room, exposing each operation
 * as an RxJava Completable or Single that does nothing until subscribed. Writes go through one
 * insertion adapter that flattens a HistoryItem and its optional nested EventItem and
 * TrackListItem into seventeen columns; getItems rebuilds the same objects from those columns,
 * using all-null column groups to mean an absent nested object. Two shared delete statements prune
 * rows: one drops rows in a time window not stamped with the latest update value, the other drops
 * rows older than one month.
 */
package ru.beltenix.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import ru.beltenix.model.database.Converters;
import ru.beltenix.model.database.HistoryItem;
import ru.beltenix.model.database.HistoryType;
import ru.beltenix.model.response.EventItem;
import ru.beltenix.model.response.TrackListItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryItemDao_Impl implements HistoryItemDao {
  // Database that every statement and transaction in this class runs against; it is passed in by
  // the caller and not created here.
  private final RoomDatabase __db;

  // Holds the insert SQL and the binding logic, so both insertItem overloads write rows in the
  // same column layout.
  private final EntityInsertionAdapter<HistoryItem> __insertionAdapterOfHistoryItem;

  // Converts Date and HistoryType values to and from the Long and Integer column values; a null
  // from it is written as SQL NULL.
  private final Converters __converters = new Converters();

  // Compiled once and reused; each use must acquire it and then release it so the next caller can
  // rebind it.
  private final SharedSQLiteStatement __preparedStmtOfCleanNotUpdated;

  private final SharedSQLiteStatement __preparedStmtOfCleanOld;

  public HistoryItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Column order in the SQL below fixes the bind indexes: 1 to 7 are the item's own fields, 8 to
    // 10 the event, and 11 to 17 the track.
    this.__insertionAdapterOfHistoryItem = new EntityInsertionAdapter<HistoryItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row whose key conflicts with an existing row replace that row instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `HistoryItem` (`timeMark`,`carId`,`message`,`type`,`customEventId`,`updated_at`,`rank`,`eventTime`,`eventTypeId`,`eventName`,`timeBegin`,`timeEnd`,`locationBegin`,`locationEnd`,`maxSpeed`,`mileage`,`demoTrack`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryItem value) {
        // A null timeMark, or one the converter maps to null, is stored as NULL rather than
        // failing the bind.
        final Long _tmp = __converters.dateToTimestamp(value.getTimeMark());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.getCarId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCarId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        // The enum is stored as the integer the converter returns, so cleanNotUpdated's selType
        // must be that same integer to match.
        final Integer _tmp_1 = __converters.fromHistoryType(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        if (value.getCustomEventId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCustomEventId());
        }
        final Long _tmp_2 = __converters.dateToTimestamp(value.getUpdated_at());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        if (value.getRank() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRank());
        }
        // A null event clears all three event columns; getItems treats that all-NULL group as "no
        // event" when reading back.
        final EventItem _tmpEvent = value.getEvent();
        if (_tmpEvent != null) {
          final Long _tmp_3 = __converters.dateToTimestamp(_tmpEvent.getEventTime());
          if (_tmp_3 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindLong(8, _tmp_3);
          }
          // The event type id is a primitive and is bound even when zero, so any stored event
          // keeps a non-NULL eventTypeId and is never read back as absent.
          stmt.bindLong(9, _tmpEvent.getEventTypeId());
          if (_tmpEvent.getEventName() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpEvent.getEventName());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // As with the event, a null track clears columns 11 to 17; maxSpeed and mileage are always
        // bound for a present track, so it always survives a round trip.
        final TrackListItem _tmpTrack = value.getTrack();
        if (_tmpTrack != null) {
          final Long _tmp_4 = __converters.dateToTimestamp(_tmpTrack.getTimeBegin());
          if (_tmp_4 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmp_4);
          }
          final Long _tmp_5 = __converters.dateToTimestamp(_tmpTrack.getTimeEnd());
          if (_tmp_5 == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmp_5);
          }
          if (_tmpTrack.getLocationBegin() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpTrack.getLocationBegin());
          }
          if (_tmpTrack.getLocationEnd() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpTrack.getLocationEnd());
          }
          stmt.bindLong(15, _tmpTrack.getMaxSpeed());
          stmt.bindDouble(16, _tmpTrack.getMileage());
          if (_tmpTrack.getDemoTrack() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpTrack.getDemoTrack());
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    // Deletes the rows of one car and type inside an inclusive time window whose updated_at
    // differs from a given stamp. Rows written with the newest stamp are kept and all older ones
    // in the window are dropped.
    this.__preparedStmtOfCleanNotUpdated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HistoryItem WHERE carId = ? AND timeMark >= ? AND timeMark <= ? AND updated_at != ? AND type == ?";
        return _query;
      }
    };
    this.__preparedStmtOfCleanOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Treats updated_at as milliseconds, dividing by 1000 for 'unixepoch', and compares the
        // resulting text timestamp with the date one month before now.
        final String _query = "DELETE FROM HistoryItem WHERE carId = ? AND datetime(updated_at/1000, 'unixepoch') <= date('now','-1 month')";
        return _query;
      }
    };
  }

  @Override
  public Completable insertItem(final HistoryItem detailedItem) {
    // The insert runs only when the Completable is subscribed; any exception from the callable
    // becomes an onError signal.
    return Completable.fromCallable(new Callable<Void>() {
      public Void call() throws Exception {
        // Wrapping the insert in a transaction means a failure rolls it back, because
        // endTransaction commits only after setTransactionSuccessful.
        __db.beginTransaction();
        try {
          __insertionAdapterOfHistoryItem.insert(detailedItem);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertItem(final List<HistoryItem> detailedItemList) {
    return Completable.fromCallable(new Callable<Void>() {
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The list overload inserts every element in one transaction, so a failure on any item
          // leaves none of the list written.
          __insertionAdapterOfHistoryItem.insert(detailedItemList);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable cleanNotUpdated(final String carId, final long fromDate, final long toDate,
      final long updated_at, final int selType) {
    // Binding happens at subscription inside the callable, so each subscription reuses the shared
    // statement with these arguments. Example: fromDate 1000, toDate 2000, updated_at 5000 deletes
    // rows with timeMark 1000 to 2000 whose updated_at is not 5000.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the shared compiled statement; it must be released in the finally
        // block below or later acquisitions cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanNotUpdated.acquire();
        int _argIndex = 1;
        if (carId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, carId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fromDate);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, toDate);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, updated_at);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, selType);
        // Only the execution is inside the transaction; binding above does not touch the database.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after endTransaction, so the statement is returned even when the delete
          // throws.
          __preparedStmtOfCleanNotUpdated.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable cleanOld(final String carId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // A null carId is bound as NULL, and "carId = NULL" matches no row in SQL, so nothing is
        // deleted.
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanOld.acquire();
        int _argIndex = 1;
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
          __preparedStmtOfCleanOld.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<HistoryItem>> getItems(final String carId, final long fromDate,
      final long toDate, final List<Integer> types) {
    // The SQL is built per call because the IN list needs one placeholder per requested type.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM HistoryItem WHERE carId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND timeMark >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND timeMark <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND type in (");
    final int _inputSize = types.size();
    // With types of size 2 this appends "?,?", giving "type in (?,?)"; an empty list gives "type
    // in ()", which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Three fixed arguments (carId, fromDate, toDate) plus one per type; for two types this is 5.
    final int _argCount = 3 + _inputSize;
    // Arguments are bound now, when getItems is called, not at subscription, so every subscription
    // of the returned Single reuses these values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (carId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, carId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, fromDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, toDate);
    // Type placeholders start after the three fixed ones; a null entry is bound as NULL and never
    // matches in an IN test.
    _argIndex = 4;
    for (Integer _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<HistoryItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<HistoryItem> call() throws Exception {
        // Each subscription reruns the query, so a second subscription sees rows changed since the
        // first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, and a missing column throws
          // before any row is read.
          final int _cursorIndexOfTimeMark = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMark");
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCustomEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "customEventId");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
          final int _cursorIndexOfEventTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeId");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfTimeBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "timeBegin");
          final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
          final int _cursorIndexOfLocationBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "locationBegin");
          final int _cursorIndexOfLocationEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "locationEnd");
          final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
          final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
          final int _cursorIndexOfDemoTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "demoTrack");
          // Sized from the row count so the list does not grow while rows are added.
          final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HistoryItem _item;
            final Date _tmpTimeMark;
            final Long _tmp;
            // A NULL timestamp is passed to the converter as null instead of reading 0 from
            // getLong.
            if (_cursor.isNull(_cursorIndexOfTimeMark)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTimeMark);
            }
            _tmpTimeMark = __converters.fromTimestamp(_tmp);
            final String _tmpCarId;
            _tmpCarId = _cursor.getString(_cursorIndexOfCarId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final HistoryType _tmpType;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            }
            // The stored integer goes back through the converter; what it returns for an unknown
            // value is decided in Converters.
            _tmpType = __converters.intToHistoryType(_tmp_1);
            final Integer _tmpCustomEventId;
            if (_cursor.isNull(_cursorIndexOfCustomEventId)) {
              _tmpCustomEventId = null;
            } else {
              _tmpCustomEventId = _cursor.getInt(_cursorIndexOfCustomEventId);
            }
            final Date _tmpUpdated_at;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdated_at = __converters.fromTimestamp(_tmp_2);
            final String _tmpRank;
            _tmpRank = _cursor.getString(_cursorIndexOfRank);
            final EventItem _tmpEvent;
            // An event is built when at least one of its three columns is non-NULL; only an
            // all-NULL group gives a null event.
            if (!(_cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfEventTypeId) && _cursor.isNull(_cursorIndexOfEventName))) {
              final Date _tmpEventTime;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfEventTime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfEventTime);
              }
              _tmpEventTime = __converters.fromTimestamp(_tmp_3);
              final int _tmpEventTypeId;
              // A NULL eventTypeId can only appear beside a non-NULL time or name, and then getInt
              // returns 0 for it.
              _tmpEventTypeId = _cursor.getInt(_cursorIndexOfEventTypeId);
              final String _tmpEventName;
              _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
              _tmpEvent = new EventItem(_tmpEventTime,_tmpEventTypeId,_tmpEventName);
            }  else  {
              _tmpEvent = null;
            }
            final TrackListItem _tmpTrack;
            // The track is null only when all seven track columns are NULL, matching how the
            // insert binds a missing track.
            if (!(_cursor.isNull(_cursorIndexOfTimeBegin) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfLocationBegin) && _cursor.isNull(_cursorIndexOfLocationEnd) && _cursor.isNull(_cursorIndexOfMaxSpeed) && _cursor.isNull(_cursorIndexOfMileage) && _cursor.isNull(_cursorIndexOfDemoTrack))) {
              final Date _tmpTimeBegin;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeBegin)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTimeBegin);
              }
              _tmpTimeBegin = __converters.fromTimestamp(_tmp_4);
              final Date _tmpTimeEnd;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfTimeEnd);
              }
              _tmpTimeEnd = __converters.fromTimestamp(_tmp_5);
              final String _tmpLocationBegin;
              _tmpLocationBegin = _cursor.getString(_cursorIndexOfLocationBegin);
              final String _tmpLocationEnd;
              _tmpLocationEnd = _cursor.getString(_cursorIndexOfLocationEnd);
              final int _tmpMaxSpeed;
              // The primitive speed and mileage read as 0 if NULL while another track column is
              // set.
              _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
              final double _tmpMileage;
              _tmpMileage = _cursor.getDouble(_cursorIndexOfMileage);
              final String _tmpDemoTrack;
              _tmpDemoTrack = _cursor.getString(_cursorIndexOfDemoTrack);
              _tmpTrack = new TrackListItem(_tmpTimeBegin,_tmpTimeEnd,_tmpLocationBegin,_tmpLocationEnd,_tmpMaxSpeed,_tmpMileage,_tmpDemoTrack);
            }  else  {
              _tmpTrack = null;
            }
            // Constructor order here differs from column order: event and track come before
            // updated_at and rank.
            _item = new HistoryItem(_tmpTimeMark,_tmpCarId,_tmpMessage,_tmpType,_tmpCustomEventId,_tmpEvent,_tmpTrack,_tmpUpdated_at,_tmpRank);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when mapping a row throws.
          _cursor.close();
        }
      }
    });
  }
}
