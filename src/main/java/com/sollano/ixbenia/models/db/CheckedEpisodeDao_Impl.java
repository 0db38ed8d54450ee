/*
 * Room-style implementation of CheckedEpisodeDao over the checked_episodes table. The constructor
 * builds an insert adapter and a delete adapter, and each write method runs its adapter inside its
 * own transaction. Each read method binds its arguments into a pooled RoomSQLiteQuery and wraps a
 * Callable in LiveData from the invalidation tracker. The tracker reruns the Callable whenever
 * checked_episodes changes. Cursor columns are looked up by name, and every row is turned into a
 * CheckedEpisode.
 */
package com.sollano.ixbenia.models.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import com.sollano.ixbenia.models.entities.CheckedEpisode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CheckedEpisodeDao_Impl implements CheckedEpisodeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CheckedEpisode> __insertionAdapterOfCheckedEpisode;

  private final EntityDeletionOrUpdateAdapter<CheckedEpisode> __deletionAdapterOfCheckedEpisode;

  public CheckedEpisodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCheckedEpisode = new EntityInsertionAdapter<CheckedEpisode>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of failing.
        // nullif(?, 0) binds NULL for an id of 0, so an unsaved episode lets SQLite choose the key
        // of an integer primary key, while an id of 7 replaces row 7.
        return "INSERT OR REPLACE INTO `checked_episodes` (`id`,`seriesId`,`seasonNumber`,`episodeNumber`,`checkedDate`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckedEpisode value) {
        // Bind positions 1 to 5 follow the column list in the INSERT text, so changing one
        // requires changing the other.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSeriesId());
        stmt.bindLong(3, value.getSeasonNumber());
        stmt.bindLong(4, value.getEpisodeNumber());
        stmt.bindLong(5, value.getCheckedDate());
      }
    };
    this.__deletionAdapterOfCheckedEpisode = new EntityDeletionOrUpdateAdapter<CheckedEpisode>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the argument are ignored. An episode built
        // with id 0 removes nothing unless a row has id 0.
        return "DELETE FROM `checked_episodes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckedEpisode value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertCheckedEpisode(final CheckedEpisode episode) {
    // If an exception skips setTransactionSuccessful, endTransaction in the finally block rolls
    // the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckedEpisode.insert(episode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCheckedEpisode(final CheckedEpisode episode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCheckedEpisode.handle(episode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CheckedEpisode>> getCheckedEpisodesForSeries(final int seriesId) {
    final String _sql = "SELECT * FROM checked_episodes WHERE seriesId = ?";
    // Takes a pooled query with one argument slot. It is released in finalize, not after the query
    // runs, because the LiveData may rerun the same statement many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seriesId);
    // The Callable runs when the LiveData is observed and again whenever the checked_episodes
    // table is invalidated by a write.
    return __db.getInvalidationTracker().createLiveData(new String[]{"checked_episodes"}, new Callable<List<CheckedEpisode>>() {
      @Override
      public List<CheckedEpisode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfCheckedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDate");
          // The list is sized from the row count. When nothing matches, the result is an empty
          // list, not null.
          final List<CheckedEpisode> _result = new ArrayList<CheckedEpisode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CheckedEpisode _item;
            final int _tmpSeriesId;
            _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            final int _tmpSeasonNumber;
            _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            // The constructor takes only series, season and episode; id and checkedDate are filled
            // in afterwards through the setters.
            _item = new CheckedEpisode(_tmpSeriesId,_tmpSeasonNumber,_tmpEpisodeNumber);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpCheckedDate;
            _tmpCheckedDate = _cursor.getLong(_cursorIndexOfCheckedDate);
            _item.setCheckedDate(_tmpCheckedDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement once the Callable is garbage collected, which ties its
      // lifetime to the LiveData that reruns it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<CheckedEpisode> isEpisodeChecked(final int seriesId, final int seasonNumber,
      final int episodeNumber) {
    // LIMIT 1 keeps at most one row even if duplicates of the same series, season and episode
    // exist.
    final String _sql = "SELECT * FROM checked_episodes WHERE seriesId = ? AND seasonNumber = ? AND episodeNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seriesId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, seasonNumber);
    _argIndex = 3;
    _statement.bindLong(_argIndex, episodeNumber);
    return __db.getInvalidationTracker().createLiveData(new String[]{"checked_episodes"}, new Callable<CheckedEpisode>() {
      @Override
      public CheckedEpisode call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfCheckedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDate");
          final CheckedEpisode _result;
          // An empty cursor yields null, so observers get null for an episode that is not checked.
          if(_cursor.moveToFirst()) {
            final int _tmpSeriesId;
            _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            final int _tmpSeasonNumber;
            _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            _result = new CheckedEpisode(_tmpSeriesId,_tmpSeasonNumber,_tmpEpisodeNumber);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final long _tmpCheckedDate;
            _tmpCheckedDate = _cursor.getLong(_cursorIndexOfCheckedDate);
            _result.setCheckedDate(_tmpCheckedDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are required, because every column binds as a plain long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }
}
