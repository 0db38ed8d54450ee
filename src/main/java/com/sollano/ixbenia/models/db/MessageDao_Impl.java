/*
 * Persists chat messages in the SQLite `messages` table through Room and reads them back per user.
 * Every write runs in its own transaction: insert goes through a reusable insertion adapter, and
 * the two deletes go through shared compiled statements that are acquired, bound, executed and
 * then released. The per-user read is returned as LiveData that Room's invalidation tracker
 * re-runs whenever `messages` changes. All four operations share the one RoomDatabase handle
 * passed to the constructor. The movie and series lists are flattened to strings on write and
 * rebuilt on read by the two list converters.
 */
package com.sollano.ixbenia.models.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import com.sollano.ixbenia.models.entities.MessageEntity;
import com.sollano.ixbenia.utils.MovieListConverter;
import com.sollano.ixbenia.utils.SeriesListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MessageDao_Impl implements MessageDao {
  /**
   * The database handle shared by every operation; the LiveData query reaches it through getDb
   * because it runs inside an anonymous Callable.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and rebinds it for each entity passed to insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessageEntity;

  /**
   * Compiled once and reused for every call of the single-argument deleteMessagesByUser; acquire
   * and release must be paired around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesByUser;

  /**
   * Backs the two-argument overload, which deletes a single message of a user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesByUser_1;

  public MessageDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict throw instead of replacing the row, and
        // nullif(?, 0) stores an id of 0 as NULL rather than as 0.
        return "INSERT OR ABORT INTO `messages` (`id`,`userId`,`message`,`type`,`timestamp`,`messageReply`,`replayType`,`posterPath`,`replayId`,`movies`,`series`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MessageEntity entity) {
        // The id is always bound, so a default of 0 reaches the nullif in the query and is
        // inserted as NULL.
        statement.bindLong(1, (long) entity.getId());
        // Each nullable String field binds SQL NULL when absent, because bindString does not
        // accept null.
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getMessage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMessage());
        }
        if (entity.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getType());
        }
        if (entity.getTimestamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTimestamp());
        }
        if (entity.getMessageReply() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMessageReply());
        }
        if (entity.getReplayType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getReplayType());
        }
        if (entity.getPosterPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPosterPath());
        }
        // replayId is a primitive int, so it is always bound as a number and never as NULL.
        statement.bindLong(9, (long) entity.getReplayId());
        // The movie list is serialized to a single String column; a null result from the converter
        // is stored as NULL.
        final String _tmp = MovieListConverter.fromList(entity.getMovies());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        final String _tmp_1 = SeriesListConverter.fromList(entity.getSeries());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteMessagesByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessagesByUser_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages WHERE userId = ? AND id = ?";
        return _query;
      }
    };
  }

  /**
   * Static accessor that lets the anonymous Callable below reach the private database field.
   */
  public static RoomDatabase getDb(MessageDao_Impl impl) {
    return impl.__db;
  }

  @Override
  public void insert(final MessageEntity message) {
    // Guards this blocking call against being made inside a Room suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If insert throws, for example on an ABORT conflict, setTransactionSuccessful is skipped and
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntity.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessagesByUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; binding must happen before execution because parameter
    // 1 is the user id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesByUser.acquire();
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    __db.beginTransaction();
    try {
      // Deletes every row whose userId matches; if userId is null, `userId = NULL` is never true
      // in SQL, so nothing is deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releases the statement only after the transaction has ended, so it can be reused by the
      // next call.
      __preparedStmtOfDeleteMessagesByUser.release(_stmt);
    }
  }

  @Override
  public void deleteMessagesByUser(final int messageId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesByUser_1.acquire();
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    // Parameter order follows the SQL text: userId is parameter 1 and messageId is parameter 2,
    // even though the method takes messageId first.
    _stmt.bindLong(2, messageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessagesByUser_1.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MessageEntity>> getMessagesByUserLive(final String userId) {
    final String _sql = "SELECT * FROM messages WHERE userId = ?";
    // The pooled query has one argument slot; it is bound once here and reused on every re-run of
    // the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Room re-runs the Callable whenever the `messages` table is invalidated and posts the new
    // list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"messages"}, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        // Runs the bound query on the shared database without copying the cursor and without a
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(MessageDao_Impl.getDb(MessageDao_Impl.this), _statement, false, null);
        try {
          // Column indexes are resolved by name once per run; a missing column throws instead of
          // reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMessageReply = CursorUtil.getColumnIndexOrThrow(_cursor, "messageReply");
          final int _cursorIndexOfReplayType = CursorUtil.getColumnIndexOrThrow(_cursor, "replayType");
          final int _cursorIndexOfPosterPath = CursorUtil.getColumnIndexOrThrow(_cursor, "posterPath");
          final int _cursorIndexOfReplayId = CursorUtil.getColumnIndexOrThrow(_cursor, "replayId");
          final int _cursorIndexOfMovies = CursorUtil.getColumnIndexOrThrow(_cursor, "movies");
          final int _cursorIndexOfSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "series");
          // Sized to the row count; when no rows match, the result is an empty list, not null.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            _item = new MessageEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            _item.setMessage(_tmpMessage);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            }
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpMessageReply;
            if (_cursor.isNull(_cursorIndexOfMessageReply)) {
              _tmpMessageReply = null;
            } else {
              _tmpMessageReply = _cursor.getString(_cursorIndexOfMessageReply);
            }
            _item.setMessageReply(_tmpMessageReply);
            final String _tmpReplayType;
            if (_cursor.isNull(_cursorIndexOfReplayType)) {
              _tmpReplayType = null;
            } else {
              _tmpReplayType = _cursor.getString(_cursorIndexOfReplayType);
            }
            _item.setReplayType(_tmpReplayType);
            final String _tmpPosterPath;
            if (_cursor.isNull(_cursorIndexOfPosterPath)) {
              _tmpPosterPath = null;
            } else {
              _tmpPosterPath = _cursor.getString(_cursorIndexOfPosterPath);
            }
            _item.setPosterPath(_tmpPosterPath);
            final int _tmpReplayId;
            _tmpReplayId = _cursor.getInt(_cursorIndexOfReplayId);
            _item.setReplayId(_tmpReplayId);
            final String _tmp;
            // A NULL movies column is handed to the converter as null, and the converter decides
            // what list, if any, to set.
            if (_cursor.isNull(_cursorIndexOfMovies)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMovies);
            }
            _item.setMovies(MovieListConverter.fromString(_tmp));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSeries)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSeries);
            }
            _item.setSeries(SeriesListConverter.fromString(_tmp_1));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the query itself stays alive for later
          // re-runs.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is returned to Room only when the Callable is finalized, because each
        // invalidation re-executes it.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are registered for injection; the list converters are called statically
    // instead.
    return Collections.emptyList();
  }
}
