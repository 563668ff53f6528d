/*
 * Sets up the Room database behind four tables: HistoryItem, HistoryItemTrackDetails,
 * StyleDetailItem and NewsItem. createOpenHelper wraps a RoomOpenHelper delegate that creates,
 * drops and validates those tables, then asks the configured factory for the SQLite helper that
 * the Room base class opens. When the database opens, the delegate stores the handle and starts
 * the invalidation tracker, whose watched table list comes from createInvalidationTracker. Each
 * DAO accessor builds its DAO on first use and then keeps returning that one instance. The CREATE
 * statements, the validation maps and the DROP, DELETE and tracker table lists all name the same
 * four tables, so a schema change has to touch every one of them.
 */
package ru.beltenix.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class that supplies the open helper, the invalidation tracker, table clearing
 * and the four DAO instances that HcbDatabase leaves abstract.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HcbDatabase_Impl extends HcbDatabase {
  // Each cached DAO stays null until its accessor first runs. It is volatile so that the unlocked
  // first read in the accessor sees a fully built instance published by another thread.
  private volatile HistoryItemDao _historyItemDao;

  private volatile HistoryItemTrackDetailsDao _historyItemTrackDetailsDao;

  private volatile StyleDriveDao _styleDriveDao;

  private volatile NewsItemDao _newsItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(14) gives the schema version that RoomOpenHelper compares with the version stored
    // in the file when choosing between create, migrate or open. The first hash string passed
    // after the delegate must equal the one written by createAllTables, or the stored schema is
    // treated as different.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE statement must stay in step with the matching TableInfo built in
        // onValidateSchema, including column types, NOT NULL flags and primary key order. Any
        // drift makes validation fail on a later migration. HistoryItem is keyed on (carId,
        // timeMark, type), so two rows may share carId and timeMark only if their type differs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryItem` (`timeMark` INTEGER NOT NULL, `carId` TEXT NOT NULL, `message` TEXT, `type` INTEGER NOT NULL, `customEventId` INTEGER, `updated_at` INTEGER NOT NULL, `rank` TEXT, `eventTime` INTEGER, `eventTypeId` INTEGER, `eventName` TEXT, `timeBegin` INTEGER, `timeEnd` INTEGER, `locationBegin` TEXT, `locationEnd` TEXT, `maxSpeed` INTEGER, `mileage` REAL, `demoTrack` TEXT, PRIMARY KEY(`carId`, `timeMark`, `type`))");
        // Keyed on (carId, timeBegin, timeEnd). Every column except demoDrivingStyle is NOT NULL,
        // so a row needs the locations, points, speed and mileage filled in.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryItemTrackDetails` (`carId` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `locationBegin` TEXT NOT NULL, `locationEnd` TEXT NOT NULL, `timeBegin` INTEGER NOT NULL, `timeEnd` INTEGER NOT NULL, `points` TEXT NOT NULL, `speedAvg` REAL NOT NULL, `mileage` REAL NOT NULL, `demoDrivingStyle` TEXT, PRIMARY KEY(`carId`, `timeBegin`, `timeEnd`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StyleDetailItem` (`carId` TEXT NOT NULL, `timeBegin` INTEGER NOT NULL, `timeEnd` INTEGER NOT NULL, `details` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`carId`, `timeBegin`, `timeEnd`))");
        // Keyed on (id, objectId), so the same id may appear once per objectId. unlimited and
        // isRead are INTEGER columns that NewsItemDao_Impl writes as 1 or 0 from booleans.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewsItem` (`id` TEXT NOT NULL, `objectId` TEXT NOT NULL, `type` INTEGER NOT NULL, `onStart` INTEGER NOT NULL, `name` TEXT NOT NULL, `text` TEXT NOT NULL, `description` TEXT NOT NULL, `bigImage` TEXT NOT NULL, `image` TEXT NOT NULL, `startDate` TEXT NOT NULL, `endDate` TEXT NOT NULL, `unlimited` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`, `objectId`))");
        // room_master_table holds one row at the fixed id 42. INSERT OR REPLACE therefore
        // overwrites that row instead of adding another when the create step runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'efbce903a6de72ef9321ca8b9ba2b1e9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration. It removes only the four data tables, not
        // room_master_table. After that, every registered callback's onDestructiveMigration hook
        // runs on the same handle.
        _db.execSQL("DROP TABLE IF EXISTS `HistoryItem`");
        _db.execSQL("DROP TABLE IF EXISTS `HistoryItemTrackDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `StyleDetailItem`");
        _db.execSQL("DROP TABLE IF EXISTS `NewsItem`");
        // mCallbacks is null when no callbacks were registered, so each notification loop checks
        // for null first. The loop indexes the list instead of iterating it.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards only the notice that the database file was just created. Table creation itself
        // happens in createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker runs, because the tracker
        // works on this handle. User onOpen callbacks then see a database that is already being
        // tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any FTS sync triggers before migrations run. None of the four tables created here
        // is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with TableInfo.read
      // of the real table. It returns at the first mismatch with an Expected and Found
      // description, and returns a valid result only when all four tables match. RoomOpenHelper
      // uses this to check a schema after migration.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity 17 equals the number of HistoryItem columns put below.
        final HashMap<String, TableInfo.Column> _columnsHistoryItem = new HashMap<String, TableInfo.Column>(17);
        // Column arguments are name, type affinity, notNull, primary key position and default
        // value. The position is 1-based within the composite key, and 0 means the column is not
        // part of the key. Here carId is 1, timeMark 2 and type 3, matching PRIMARY KEY(`carId`,
        // `timeMark`, `type`); reordering the key in the CREATE statement without changing these
        // numbers fails validation.
        _columnsHistoryItem.put("timeMark", new TableInfo.Column("timeMark", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("carId", new TableInfo.Column("carId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("type", new TableInfo.Column("type", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("customEventId", new TableInfo.Column("customEventId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("rank", new TableInfo.Column("rank", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("eventTime", new TableInfo.Column("eventTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("eventTypeId", new TableInfo.Column("eventTypeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("timeBegin", new TableInfo.Column("timeBegin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("timeEnd", new TableInfo.Column("timeEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("locationBegin", new TableInfo.Column("locationBegin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("locationEnd", new TableInfo.Column("locationEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("maxSpeed", new TableInfo.Column("maxSpeed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("mileage", new TableInfo.Column("mileage", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItem.put("demoTrack", new TableInfo.Column("demoTrack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected. Adding either to the table means adding it to
        // these sets as well, or the comparison below fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryItem = new TableInfo("HistoryItem", _columnsHistoryItem, _foreignKeysHistoryItem, _indicesHistoryItem);
        final TableInfo _existingHistoryItem = TableInfo.read(_db, "HistoryItem");
        // A mismatch returns false with the expected and found table descriptions in the message,
        // and the remaining tables are not checked.
        if (! _infoHistoryItem.equals(_existingHistoryItem)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryItem(ru.beltenix.model.database.HistoryItem).\n"
                  + " Expected:\n" + _infoHistoryItem + "\n"
                  + " Found:\n" + _existingHistoryItem);
        }
        // Same pattern for HistoryItemTrackDetails: ten columns, key positions carId 1, timeBegin
        // 2, timeEnd 3.
        final HashMap<String, TableInfo.Column> _columnsHistoryItemTrackDetails = new HashMap<String, TableInfo.Column>(10);
        _columnsHistoryItemTrackDetails.put("carId", new TableInfo.Column("carId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItemTrackDetails.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItemTrackDetails.put("locationBegin", new TableInfo.Column("locationBegin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItemTrackDetails.put("locationEnd", new TableInfo.Column("locationEnd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItemTrackDetails.put("timeBegin", new TableInfo.Column("timeBegin", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItemTrackDetails.put("timeEnd", new TableInfo.Column("timeEnd", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItemTrackDetails.put("points", new TableInfo.Column("points", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItemTrackDetails.put("speedAvg", new TableInfo.Column("speedAvg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItemTrackDetails.put("mileage", new TableInfo.Column("mileage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryItemTrackDetails.put("demoDrivingStyle", new TableInfo.Column("demoDrivingStyle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryItemTrackDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryItemTrackDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryItemTrackDetails = new TableInfo("HistoryItemTrackDetails", _columnsHistoryItemTrackDetails, _foreignKeysHistoryItemTrackDetails, _indicesHistoryItemTrackDetails);
        final TableInfo _existingHistoryItemTrackDetails = TableInfo.read(_db, "HistoryItemTrackDetails");
        if (! _infoHistoryItemTrackDetails.equals(_existingHistoryItemTrackDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryItemTrackDetails(ru.beltenix.model.database.HistoryItemTrackDetails).\n"
                  + " Expected:\n" + _infoHistoryItemTrackDetails + "\n"
                  + " Found:\n" + _existingHistoryItemTrackDetails);
        }
        // StyleDetailItem has five columns and uses the same three-part key positions as
        // HistoryItemTrackDetails.
        final HashMap<String, TableInfo.Column> _columnsStyleDetailItem = new HashMap<String, TableInfo.Column>(5);
        _columnsStyleDetailItem.put("carId", new TableInfo.Column("carId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyleDetailItem.put("timeBegin", new TableInfo.Column("timeBegin", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyleDetailItem.put("timeEnd", new TableInfo.Column("timeEnd", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyleDetailItem.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyleDetailItem.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStyleDetailItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStyleDetailItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStyleDetailItem = new TableInfo("StyleDetailItem", _columnsStyleDetailItem, _foreignKeysStyleDetailItem, _indicesStyleDetailItem);
        final TableInfo _existingStyleDetailItem = TableInfo.read(_db, "StyleDetailItem");
        if (! _infoStyleDetailItem.equals(_existingStyleDetailItem)) {
          return new RoomOpenHelper.ValidationResult(false, "StyleDetailItem(ru.beltenix.model.database.StyleDetailItem).\n"
                  + " Expected:\n" + _infoStyleDetailItem + "\n"
                  + " Found:\n" + _existingStyleDetailItem);
        }
        // NewsItem has thirteen columns, and only id (position 1) and objectId (position 2) form
        // the key.
        final HashMap<String, TableInfo.Column> _columnsNewsItem = new HashMap<String, TableInfo.Column>(13);
        _columnsNewsItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("objectId", new TableInfo.Column("objectId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("onStart", new TableInfo.Column("onStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("bigImage", new TableInfo.Column("bigImage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("endDate", new TableInfo.Column("endDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("unlimited", new TableInfo.Column("unlimited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsItem = new TableInfo("NewsItem", _columnsNewsItem, _foreignKeysNewsItem, _indicesNewsItem);
        final TableInfo _existingNewsItem = TableInfo.read(_db, "NewsItem");
        if (! _infoNewsItem.equals(_existingNewsItem)) {
          return new RoomOpenHelper.ValidationResult(false, "NewsItem(ru.beltenix.model.database.NewsItem).\n"
                  + " Expected:\n" + _infoNewsItem + "\n"
                  + " Found:\n" + _existingNewsItem);
        }
        // Reached only after all four tables compare equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "efbce903a6de72ef9321ca8b9ba2b1e9", "ed686b02cd06300883c2e3561c8cb5c3");
    // The database name and the open callback come from Room's configuration. The factory carried
    // by that configuration decides which SQLite helper implementation is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. The tracker
    // watches only the four table names listed, so queries observing other tables get no change
    // notices.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HistoryItem","HistoryItemTrackDetails","StyleDetailItem","NewsItem");
  }

  // Deletes every row from the four tables but keeps the tables and room_master_table.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread. The deletes and VACUUM below block the caller.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs run in one transaction, so a failure in any of them rolls back the rest
      // and leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HistoryItem`");
      _db.execSQL("DELETE FROM `HistoryItemTrackDetails`");
      _db.execSQL("DELETE FROM `StyleDetailItem`");
      _db.execSQL("DELETE FROM `NewsItem`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in finally so a failed delete is rolled back and not left open.
      super.endTransaction();
      // Runs a full WAL checkpoint before VACUUM. VACUUM cannot run inside a transaction, so it is
      // skipped if the caller still holds an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking. The fast path returns the cached DAO without locking. A thread that
  // finds null takes the database lock and checks again, so two racing first callers still share
  // one HistoryItemDao_Impl.
  @Override
  public HistoryItemDao historyItemDao() {
    if (_historyItemDao != null) {
      return _historyItemDao;
    } else {
      synchronized(this) {
        if(_historyItemDao == null) {
          _historyItemDao = new HistoryItemDao_Impl(this);
        }
        return _historyItemDao;
      }
    }
  }

  // Same lazy single-instance pattern as historyItemDao, for HistoryItemTrackDetailsDao_Impl.
  @Override
  public HistoryItemTrackDetailsDao historyItemTrackDetailsDao() {
    if (_historyItemTrackDetailsDao != null) {
      return _historyItemTrackDetailsDao;
    } else {
      synchronized(this) {
        if(_historyItemTrackDetailsDao == null) {
          _historyItemTrackDetailsDao = new HistoryItemTrackDetailsDao_Impl(this);
        }
        return _historyItemTrackDetailsDao;
      }
    }
  }

  // Same lazy pattern. The accessor is named styleDao but caches a StyleDriveDao_Impl.
  @Override
  public StyleDriveDao styleDao() {
    if (_styleDriveDao != null) {
      return _styleDriveDao;
    } else {
      synchronized(this) {
        if(_styleDriveDao == null) {
          _styleDriveDao = new StyleDriveDao_Impl(this);
        }
        return _styleDriveDao;
      }
    }
  }

  // Same lazy pattern, creating one NewsItemDao_Impl over this database.
  @Override
  public NewsItemDao newsDao() {
    if (_newsItemDao != null) {
      return _newsItemDao;
    } else {
      synchronized(this) {
        if(_newsItemDao == null) {
          _newsItemDao = new NewsItemDao_Impl(this);
        }
        return _newsItemDao;
      }
    }
  }
}
