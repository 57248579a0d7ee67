/*
 * Maps rows of the teams table to teamObject instances and back, working over the one RoomDatabase
 * given to the constructor. The constructor builds two statement adapters once: an INSERT OR
 * REPLACE and an UPDATE keyed on team_id. Both bind the six columns in the same fixed order. Each
 * read method acquires a RoomSQLiteQuery, binds its arguments, runs it on the database and copies
 * every cursor row into a new teamObject or Integer. It then closes the cursor and releases the
 * statement in a finally block. Flag filters such as is_faved=1 and is_best=1 are written directly
 * into the SQL text.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import melvitro.shoot.yalla.com.melvitro.model.teamObject;

@SuppressWarnings({"unchecked", "deprecation"})
public class TeamDao_Impl implements TeamDao {
  // Shared by both adapters and by every query method; updateTeam also opens its transaction on
  // it.
  private final RoomDatabase __db;

  // Holds the insert statement; with INSERT OR REPLACE, a row that clashes with a uniqueness
  // constraint is replaced instead of making the insert fail.
  private final EntityInsertionAdapter __insertionAdapterOfteamObject;

  // Holds the update statement; UPDATE OR ABORT stops the statement and undoes its own changes if
  // a constraint fails.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfteamObject;

  public TeamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfteamObject = new EntityInsertionAdapter<teamObject>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the meaning of each placeholder index bound in bind below.
        return "INSERT OR REPLACE INTO `teams`(`team_id`,`team_name`,`team_name_en`,`team_logo`,`is_faved`,`is_best`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, teamObject value) {
        // Placeholder indexes are 1-based and follow the column list: 1 team_id, 2 team_name, 3
        // team_name_en, 4 team_logo, 5 is_faved, 6 is_best.
        stmt.bindLong(1, value.getTeam_id());
        // Each of the three strings may be null, so a null one is bound through bindNull instead
        // of bindString.
        if (value.getTeam_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTeam_name());
        }
        if (value.getTeam_name_en() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTeam_name_en());
        }
        if (value.getTeam_logo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTeam_logo());
        }
        // The two flags are stored as integers, and the queries below treat the value 1 as set.
        stmt.bindLong(5, value.getIs_faved());
        stmt.bindLong(6, value.getIs_best());
      }
    };
    this.__updateAdapterOfteamObject = new EntityDeletionOrUpdateAdapter<teamObject>(__db) {
      @Override
      public String createQuery() {
        // The SET clause writes team_id as well, but the WHERE clause matches on the id taken from
        // the same object, so the row is found by the id it already has.
        return "UPDATE OR ABORT `teams` SET `team_id` = ?,`team_name` = ?,`team_name_en` = ?,`team_logo` = ?,`is_faved` = ?,`is_best` = ? WHERE `team_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, teamObject value) {
        stmt.bindLong(1, value.getTeam_id());
        if (value.getTeam_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTeam_name());
        }
        if (value.getTeam_name_en() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTeam_name_en());
        }
        if (value.getTeam_logo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTeam_logo());
        }
        stmt.bindLong(5, value.getIs_faved());
        stmt.bindLong(6, value.getIs_best());
        // The seventh placeholder is the WHERE team_id, bound after the six SET values; a team
        // with id 12 binds 12 at both index 1 and index 7.
        stmt.bindLong(7, value.getTeam_id());
      }
    };
  }

  @Override
  public void updateTeam(teamObject... team) {
    // Runs every update in one transaction, so if one of the passed teams throws, none of them are
    // written.
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the update statement once for each element of the array.
      __updateAdapterOfteamObject.handleMultiple(team);
      // Reached only when no update threw; endTransaction then commits, and without this mark it
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<teamObject> loadAllTeam() {
    final String _sql = "SELECT * FROM teams";
    // The second argument is the number of bind arguments, which is zero because this SQL has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, and the lookup throws if the
      // result lacks a named column.
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("team_name");
      final int _cursorIndexOfTeamNameEn = _cursor.getColumnIndexOrThrow("team_name_en");
      final int _cursorIndexOfTeamLogo = _cursor.getColumnIndexOrThrow("team_logo");
      final int _cursorIndexOfIsFaved = _cursor.getColumnIndexOrThrow("is_faved");
      final int _cursorIndexOfIsBest = _cursor.getColumnIndexOrThrow("is_best");
      // Sized to the row count so the list need not grow; with no rows it comes back empty, not
      // null.
      final List<teamObject> _result = new ArrayList<teamObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final teamObject _item;
        final int _tmpTeam_id;
        _tmpTeam_id = _cursor.getInt(_cursorIndexOfTeamId);
        final String _tmpTeam_name;
        _tmpTeam_name = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpTeam_name_en;
        _tmpTeam_name_en = _cursor.getString(_cursorIndexOfTeamNameEn);
        final String _tmpTeam_logo;
        _tmpTeam_logo = _cursor.getString(_cursorIndexOfTeamLogo);
        final int _tmpIs_faved;
        _tmpIs_faved = _cursor.getInt(_cursorIndexOfIsFaved);
        final int _tmpIs_best;
        _tmpIs_best = _cursor.getInt(_cursorIndexOfIsBest);
        // The constructor takes the six values in the same order as the table columns.
        _item = new teamObject(_tmpTeam_id,_tmpTeam_name,_tmpTeam_name_en,_tmpTeam_logo,_tmpIs_faved,_tmpIs_best);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getFavoriteIds() {
    final String _sql = "SELECT team_id FROM teams where is_faved=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // team_id is read from column 0 because it is the only selected column; a NULL id becomes
        // a null element rather than 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<teamObject> loadAllBestTeam() {
    // Uses the same row mapping as loadAllTeam but keeps only rows whose is_best equals exactly 1,
    // so a value such as 2 is skipped.
    final String _sql = "SELECT * FROM teams where is_best=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("team_name");
      final int _cursorIndexOfTeamNameEn = _cursor.getColumnIndexOrThrow("team_name_en");
      final int _cursorIndexOfTeamLogo = _cursor.getColumnIndexOrThrow("team_logo");
      final int _cursorIndexOfIsFaved = _cursor.getColumnIndexOrThrow("is_faved");
      final int _cursorIndexOfIsBest = _cursor.getColumnIndexOrThrow("is_best");
      final List<teamObject> _result = new ArrayList<teamObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final teamObject _item;
        final int _tmpTeam_id;
        _tmpTeam_id = _cursor.getInt(_cursorIndexOfTeamId);
        final String _tmpTeam_name;
        _tmpTeam_name = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpTeam_name_en;
        _tmpTeam_name_en = _cursor.getString(_cursorIndexOfTeamNameEn);
        final String _tmpTeam_logo;
        _tmpTeam_logo = _cursor.getString(_cursorIndexOfTeamLogo);
        final int _tmpIs_faved;
        _tmpIs_faved = _cursor.getInt(_cursorIndexOfIsFaved);
        final int _tmpIs_best;
        _tmpIs_best = _cursor.getInt(_cursorIndexOfIsBest);
        _item = new teamObject(_tmpTeam_id,_tmpTeam_name,_tmpTeam_name_en,_tmpTeam_logo,_tmpIs_faved,_tmpIs_best);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> loadAllBestTeamId() {
    // Returns the ids of the same rows that loadAllBestTeam returns, as boxed Integers.
    final String _sql = "SELECT team_id FROM teams where is_best=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<teamObject> loadAllFavoriteTeam() {
    // Counterpart of loadAllBestTeam that filters on is_faved instead of is_best.
    final String _sql = "SELECT * FROM teams where is_faved=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("team_name");
      final int _cursorIndexOfTeamNameEn = _cursor.getColumnIndexOrThrow("team_name_en");
      final int _cursorIndexOfTeamLogo = _cursor.getColumnIndexOrThrow("team_logo");
      final int _cursorIndexOfIsFaved = _cursor.getColumnIndexOrThrow("is_faved");
      final int _cursorIndexOfIsBest = _cursor.getColumnIndexOrThrow("is_best");
      final List<teamObject> _result = new ArrayList<teamObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final teamObject _item;
        final int _tmpTeam_id;
        _tmpTeam_id = _cursor.getInt(_cursorIndexOfTeamId);
        final String _tmpTeam_name;
        _tmpTeam_name = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpTeam_name_en;
        _tmpTeam_name_en = _cursor.getString(_cursorIndexOfTeamNameEn);
        final String _tmpTeam_logo;
        _tmpTeam_logo = _cursor.getString(_cursorIndexOfTeamLogo);
        final int _tmpIs_faved;
        _tmpIs_faved = _cursor.getInt(_cursorIndexOfIsFaved);
        final int _tmpIs_best;
        _tmpIs_best = _cursor.getInt(_cursorIndexOfIsBest);
        _item = new teamObject(_tmpTeam_id,_tmpTeam_name,_tmpTeam_name_en,_tmpTeam_logo,_tmpIs_faved,_tmpIs_best);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public teamObject isThisTeamFavorite(int team_id) {
    // Returns null both when no team has this id and when the team exists but its is_faved is not
    // 1.
    final String _sql = "SELECT * FROM teams where team_id=? and is_faved=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, team_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("team_name");
      final int _cursorIndexOfTeamNameEn = _cursor.getColumnIndexOrThrow("team_name_en");
      final int _cursorIndexOfTeamLogo = _cursor.getColumnIndexOrThrow("team_logo");
      final int _cursorIndexOfIsFaved = _cursor.getColumnIndexOrThrow("is_faved");
      final int _cursorIndexOfIsBest = _cursor.getColumnIndexOrThrow("is_best");
      final teamObject _result;
      // Only the first row is mapped, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpTeam_id;
        _tmpTeam_id = _cursor.getInt(_cursorIndexOfTeamId);
        final String _tmpTeam_name;
        _tmpTeam_name = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpTeam_name_en;
        _tmpTeam_name_en = _cursor.getString(_cursorIndexOfTeamNameEn);
        final String _tmpTeam_logo;
        _tmpTeam_logo = _cursor.getString(_cursorIndexOfTeamLogo);
        final int _tmpIs_faved;
        _tmpIs_faved = _cursor.getInt(_cursorIndexOfIsFaved);
        final int _tmpIs_best;
        _tmpIs_best = _cursor.getInt(_cursorIndexOfIsBest);
        _result = new teamObject(_tmpTeam_id,_tmpTeam_name,_tmpTeam_name_en,_tmpTeam_logo,_tmpIs_faved,_tmpIs_best);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public teamObject getTeamObjectById(String id) {
    final String _sql = "SELECT * FROM teams where team_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and team_id=NULL is never true, so that call finds no row
    // and returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("team_name");
      final int _cursorIndexOfTeamNameEn = _cursor.getColumnIndexOrThrow("team_name_en");
      final int _cursorIndexOfTeamLogo = _cursor.getColumnIndexOrThrow("team_logo");
      final int _cursorIndexOfIsFaved = _cursor.getColumnIndexOrThrow("is_faved");
      final int _cursorIndexOfIsBest = _cursor.getColumnIndexOrThrow("is_best");
      final teamObject _result;
      if(_cursor.moveToFirst()) {
        final int _tmpTeam_id;
        _tmpTeam_id = _cursor.getInt(_cursorIndexOfTeamId);
        final String _tmpTeam_name;
        _tmpTeam_name = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpTeam_name_en;
        _tmpTeam_name_en = _cursor.getString(_cursorIndexOfTeamNameEn);
        final String _tmpTeam_logo;
        _tmpTeam_logo = _cursor.getString(_cursorIndexOfTeamLogo);
        final int _tmpIs_faved;
        _tmpIs_faved = _cursor.getInt(_cursorIndexOfIsFaved);
        final int _tmpIs_best;
        _tmpIs_best = _cursor.getInt(_cursorIndexOfIsBest);
        _result = new teamObject(_tmpTeam_id,_tmpTeam_name,_tmpTeam_name_en,_tmpTeam_logo,_tmpIs_faved,_tmpIs_best);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<teamObject> getTeamObjectByIds(List<Integer> ids) {
    // The IN list gets one placeholder per id, so the SQL text depends on the list size; for ids
    // [3, 7, 9] it becomes IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM teams where team_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Binding starts at 1 and advances once per element, so index k holds the k-th id; a null
    // element binds SQL NULL, which matches no row.
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("team_name");
      final int _cursorIndexOfTeamNameEn = _cursor.getColumnIndexOrThrow("team_name_en");
      final int _cursorIndexOfTeamLogo = _cursor.getColumnIndexOrThrow("team_logo");
      final int _cursorIndexOfIsFaved = _cursor.getColumnIndexOrThrow("is_faved");
      final int _cursorIndexOfIsBest = _cursor.getColumnIndexOrThrow("is_best");
      // Rows arrive in the order SQLite returns them, not in the order of ids; an id with no row
      // adds nothing, and a repeated id still yields one row.
      final List<teamObject> _result = new ArrayList<teamObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final teamObject _item_1;
        final int _tmpTeam_id;
        _tmpTeam_id = _cursor.getInt(_cursorIndexOfTeamId);
        final String _tmpTeam_name;
        _tmpTeam_name = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpTeam_name_en;
        _tmpTeam_name_en = _cursor.getString(_cursorIndexOfTeamNameEn);
        final String _tmpTeam_logo;
        _tmpTeam_logo = _cursor.getString(_cursorIndexOfTeamLogo);
        final int _tmpIs_faved;
        _tmpIs_faved = _cursor.getInt(_cursorIndexOfIsFaved);
        final int _tmpIs_best;
        _tmpIs_best = _cursor.getInt(_cursorIndexOfIsBest);
        _item_1 = new teamObject(_tmpTeam_id,_tmpTeam_name,_tmpTeam_name_en,_tmpTeam_logo,_tmpIs_faved,_tmpIs_best);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
