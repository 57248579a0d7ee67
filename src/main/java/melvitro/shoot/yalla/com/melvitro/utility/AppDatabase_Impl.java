/*
 * Room instantiates this class for AppDatabase and calls createOpenHelper, whose callback creates
 * or drops the teams table, stamps the identity row, runs the builder's callbacks and compares the
 * schema with the expected one. createInvalidationTracker watches the teams table, and
 * clearAllTables empties it off the main thread. teamDao builds a single TeamDao_Impl on first use
 * and shares it.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of AppDatabase, in the form Room 1.1.1 generates: version 1, one table
 * `teams`, and the identity hash that an opened file's room_master_table must hold.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so the double-checked locking in teamDao never hands out a partly built DAO.
   */
  private volatile TeamDao _teamDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, matching the version on AppDatabase's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // team_id is the primary key; it and the two flag columns are NOT NULL integers, while the
        // text columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `teams` (`team_id` INTEGER NOT NULL, `team_name` TEXT, `team_name_en` TEXT, `team_logo` TEXT, `is_faved` INTEGER NOT NULL, `is_best` INTEGER NOT NULL, PRIMARY KEY(`team_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7d3a9c1e5b2f4a6c8e0d1b3f5a7c9e2d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `teams`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to callbacks added on the Room builder; the builder in
        // AppDatabase.getInstance adds none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database for the base class, then starts change tracking on it before
        // any builder callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of teams, compared with the table read from the file after a migration;
        // any difference throws IllegalStateException listing both.
        final HashMap<String, TableInfo.Column> _columnsTeams = new HashMap<String, TableInfo.Column>(6);
        // The arguments are name, type, NOT NULL and primary-key position; only team_id has
        // position 1.
        _columnsTeams.put("team_id", new TableInfo.Column("team_id", "INTEGER", true, 1));
        _columnsTeams.put("team_name", new TableInfo.Column("team_name", "TEXT", false, 0));
        _columnsTeams.put("team_name_en", new TableInfo.Column("team_name_en", "TEXT", false, 0));
        _columnsTeams.put("team_logo", new TableInfo.Column("team_logo", "TEXT", false, 0));
        _columnsTeams.put("is_faved", new TableInfo.Column("is_faved", "INTEGER", true, 0));
        _columnsTeams.put("is_best", new TableInfo.Column("is_best", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeams = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeams = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeams = new TableInfo("teams", _columnsTeams, _foreignKeysTeams, _indicesTeams);
        final TableInfo _existingTeams = TableInfo.read(_db, "teams");
        if (! _infoTeams.equals(_existingTeams)) {
          throw new IllegalStateException("Migration didn't properly handle teams(melvitro.shoot.yalla.com.melvitro.model.teamObject).\n"
                  + " Expected:\n" + _infoTeams + "\n"
                  + " Found:\n" + _existingTeams);
        }
      }
    }, "7d3a9c1e5b2f4a6c8e0d1b3f5a7c9e2d", "7d3a9c1e5b2f4a6c8e0d1b3f5a7c9e2d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Queries that observe the teams table are re-run when a write touches it.
    return new InvalidationTracker(this, "teams");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `teams`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Flushes the write-ahead log, then VACUUM shrinks the file; SQLite refuses VACUUM inside a
      // transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TeamDao teamDao() {
    // Fast path without locking; the check is repeated under the lock so only one DAO is built.
    if (_teamDao != null) {
      return _teamDao;
    } else {
      synchronized(this) {
        if(_teamDao == null) {
          _teamDao = new TeamDao_Impl(this);
        }
        return _teamDao;
      }
    }
  }
}
