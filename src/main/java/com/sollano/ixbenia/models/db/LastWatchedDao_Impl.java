/*
 * Room-style implementation of LastWatchedDao over poster_table. Inserts run through an adapter
 * inside a transaction. getPosters returns LiveData that re-queries whenever poster_table changes.
 * getExistingPosterCount runs a single count query synchronously on the calling thread. PosterType
 * is stored as text: the two private helpers convert it by name in each direction and throw
 * IllegalArgumentException for anything else.
 */
package com.sollano.ixbenia.models.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.models.enums.PosterType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class LastWatchedDao_Impl implements LastWatchedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PosterEntity> __insertionAdapterOfPosterEntity;

  public LastWatchedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPosterEntity = new EntityInsertionAdapter<PosterEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique key is replaced. An id of 0 is bound as NULL through
        // nullif, so SQLite assigns the key for a new poster.
        return "INSERT OR REPLACE INTO `poster_table` (`id`,`posterPath`,`rating`,`posterType`,`movieId`,`seriesId`,`title`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterEntity value) {
        stmt.bindLong(1, value.getId());
        // Nullable string fields are bound as SQL NULL, since binding a null string directly is
        // not allowed.
        if (value.getPosterPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPosterPath());
        }
        stmt.bindDouble(3, value.getRating());
        if (value.getPosterType() == null) {
          stmt.bindNull(4);
        } else {
          // The enum is saved as its name, for example SERIES becomes "SERIES", and reading it
          // back depends on that exact text.
          final String _tmp = __PosterType_enumToString(value.getPosterType());
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.getMovieId());
        stmt.bindLong(6, value.getSeriesId());
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
      }
    };
  }

  @Override
  public void insertLastWatchedPoster(final PosterEntity poster) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPosterEntity.insert(poster);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<PosterEntity>> getPosters() {
    // Highest id first, so the most recently assigned rows appear at the top of the list.
    final String _sql = "SELECT * FROM poster_table ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Recomputed each time poster_table is invalidated; the zero-argument statement is released in
    // finalize, as in the other LiveData queries.
    return __db.getInvalidationTracker().createLiveData(new String[]{"poster_table"}, new Callable<List<PosterEntity>>() {
      @Override
      public List<PosterEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPosterPath = CursorUtil.getColumnIndexOrThrow(_cursor, "posterPath");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
          final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final List<PosterEntity> _result = new ArrayList<PosterEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PosterEntity _item;
            final String _tmpPosterPath;
            // posterPath and title are checked for NULL before reading. posterType is read
            // directly, and a NULL value there becomes a null enum in the converter.
            if (_cursor.isNull(_cursorIndexOfPosterPath)) {
              _tmpPosterPath = null;
            } else {
              _tmpPosterPath = _cursor.getString(_cursorIndexOfPosterPath);
            }
            final double _tmpRating;
            _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
            final PosterType _tmpPosterType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPosterType);
            // Stored text other than "MOVIE" or "SERIES" throws IllegalArgumentException, which
            // makes the whole query fail.
            _tmpPosterType = __PosterType_stringToEnum(_tmp);
            final int _tmpMovieId;
            _tmpMovieId = _cursor.getInt(_cursorIndexOfMovieId);
            final int _tmpSeriesId;
            _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            // The constructor takes title first, then path, rating, type, movie id and series id;
            // the id is set afterwards.
            _item = new PosterEntity(_tmpTitle,_tmpPosterPath,_tmpRating,_tmpPosterType,_tmpMovieId,_tmpSeriesId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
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

  @Override
  public int getExistingPosterCount(final int movieId, final int seriesId) {
    final String _sql = "SELECT COUNT(*) FROM poster_table WHERE movieId = ? AND seriesId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, movieId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, seriesId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the fallback to 0 only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // A one-shot query, so the statement goes back to the pool immediately in the finally block.
      _statement.release();
    }
  }

  /**
   * Maps MOVIE and SERIES to their names and null to null; any other constant throws.
   */
  private String __PosterType_enumToString(PosterType _value) {
    if (_value == null) return null;
    switch (_value) {
      case MOVIE: return "MOVIE";
      case SERIES: return "SERIES";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Reverse of the method above; the text must match exactly, so "movie" in lower case would
   * throw.
   */
  private PosterType __PosterType_stringToEnum(String _value) {
    if (_value == null) return null;
    switch (_value) {
      case "MOVIE": return PosterType.MOVIE;
      case "SERIES": return PosterType.SERIES;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * No type converters are required, because the enum is mapped by the two helpers above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }
}
