/*
 * Stores plugin records in the SQLite `plugins` table through Room, using the name column as the
 * row key for delete and update. Writes go through three reusable adapters (INSERT OR REPLACE,
 * DELETE by name, UPDATE OR ABORT by name), and each write call wraps its adapter in a transaction
 * that rolls back if the statement throws. Reads either return LiveData that Room's invalidation
 * tracker re-runs on any change to `plugins`, or run once on the calling thread and release their
 * pooled query immediately. Most queries filter on the literal name 'SuperPlugin', splitting that
 * row from all others. deletePluginsNotInList builds its SQL at run time with one placeholder per
 * name.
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
import androidx.room.util.StringUtil;
import com.sollano.ixbenia.models.entities.Plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PluginDao_Impl implements PluginDao {
  /**
   * The database handle shared by every operation; the LiveData callables read it through getDb.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert, insertAll and installPlugin, so all three have the same replace-on-conflict
   * behaviour.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPlugin;

  /**
   * Deletes by the name column only, so the other fields of the passed Plugin are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPlugin;

  /**
   * Updates every column of the row whose name matches the Plugin's name.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPlugin;

  public PluginDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlugin = new EntityInsertionAdapter<Plugin>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any row that conflicts on a unique key and then inserts the
        // new one, so writing a Plugin again overwrites it rather than throwing.
        return "INSERT OR REPLACE INTO `plugins` (`name`,`embed_url`,`tv_embed_url`,`stream_type`,`isInstalled`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final Plugin entity) {
        // Nullable String fields bind SQL NULL when absent, because bindString does not accept
        // null.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getName());
        }
        if (entity.getEmbed_url() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEmbed_url());
        }
        if (entity.getTv_embed_url() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTv_embed_url());
        }
        if (entity.getStream_type() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStream_type());
        }
        // The boolean is stored as an integer, for example true becomes 1 and false becomes 0; the
        // readers turn any non-zero value back into true.
        final int _tmp = entity.isInstalled() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfPlugin = new EntityDeletionOrUpdateAdapter<Plugin>(__db) {
      @Override
      public String createQuery() {
        // Matching with `name = ?` means a Plugin whose name is null matches no row.
        return "DELETE FROM `plugins` WHERE `name` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final Plugin entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getName());
        }
      }
    };
    this.__updateAdapterOfPlugin = new EntityDeletionOrUpdateAdapter<Plugin>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation throw; if no row has this name, no row
        // changes and nothing is thrown.
        return "UPDATE OR ABORT `plugins` SET `name` = ?,`embed_url` = ?,`tv_embed_url` = ?,`stream_type` = ?,`isInstalled` = ? WHERE `name` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final Plugin entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getName());
        }
        if (entity.getEmbed_url() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEmbed_url());
        }
        if (entity.getTv_embed_url() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTv_embed_url());
        }
        if (entity.getStream_type() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStream_type());
        }
        final int _tmp = entity.isInstalled() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // The name is bound a second time as parameter 6 for the WHERE clause, so the row is found
        // by its current name and its name is written back unchanged.
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
      }
    };
  }

  /**
   * Static accessor that lets the anonymous Callables reach the private database field.
   */
  public static RoomDatabase getDb(PluginDao_Impl impl) {
    return impl.__db;
  }

  @Override
  public void insert(final Plugin plugin) {
    // Guards this blocking call against being made inside a Room suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlugin.insert(plugin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Plugin plugin) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the name and runs the DELETE; deleting a name that is not stored is not an
      // error.
      __deletionAdapterOfPlugin.handle(plugin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Plugin plugin) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this single entity inside the surrounding transaction.
      __updateAdapterOfPlugin.handle(plugin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Plugin>> getInstalledPlugins() {
    // Despite the method name, only the row named 'SuperPlugin' whose flag is 1 is selected, so
    // the list is empty while that plugin is missing or not installed.
    final String _sql = "SELECT * FROM plugins WHERE name = 'SuperPlugin' AND isInstalled = 1";
    // No argument slots are needed because the filter values are literals in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any change to `plugins` makes Room re-run this Callable and post the new list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"plugins"}, new Callable<List<Plugin>>() {
      @Override
      public List<Plugin> call() throws Exception {
        // Runs the pooled query without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(PluginDao_Impl.getDb(PluginDao_Impl.this), _statement, false, null);
        try {
          // Column indexes are resolved by name once per run; a missing column throws.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "embed_url");
          final int _cursorIndexOfTvEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_embed_url");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
          final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          // Sized to the row count; no matching rows gives an empty list, not null.
          final List<Plugin> _result = new ArrayList<Plugin>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Plugin _item;
            _item = new Plugin();
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmbed_url;
            if (_cursor.isNull(_cursorIndexOfEmbedUrl)) {
              _tmpEmbed_url = null;
            } else {
              _tmpEmbed_url = _cursor.getString(_cursorIndexOfEmbedUrl);
            }
            _item.setEmbed_url(_tmpEmbed_url);
            final String _tmpTv_embed_url;
            if (_cursor.isNull(_cursorIndexOfTvEmbedUrl)) {
              _tmpTv_embed_url = null;
            } else {
              _tmpTv_embed_url = _cursor.getString(_cursorIndexOfTvEmbedUrl);
            }
            _item.setTv_embed_url(_tmpTv_embed_url);
            final String _tmpStream_type;
            if (_cursor.isNull(_cursorIndexOfStreamType)) {
              _tmpStream_type = null;
            } else {
              _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
            }
            _item.setStream_type(_tmpStream_type);
            final boolean _tmpInstalled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInstalled);
            // Any non-zero stored integer reads back as true.
            _tmpInstalled = _tmp != 0;
            _item.setInstalled(_tmpInstalled);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the query stays alive for later re-runs.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is released only when the Callable is finalized, because each
        // invalidation re-executes it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Plugin>> getAllPlugins() {
    // Selects every plugin except 'SuperPlugin'; a row whose name is NULL is also left out,
    // because NULL compared with != is never true.
    final String _sql = "SELECT * FROM plugins WHERE name != 'SuperPlugin'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"plugins"}, new Callable<List<Plugin>>() {
      @Override
      public List<Plugin> call() throws Exception {
        final Cursor _cursor = DBUtil.query(PluginDao_Impl.getDb(PluginDao_Impl.this), _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "embed_url");
          final int _cursorIndexOfTvEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_embed_url");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
          final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final List<Plugin> _result = new ArrayList<Plugin>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Plugin _item;
            _item = new Plugin();
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmbed_url;
            if (_cursor.isNull(_cursorIndexOfEmbedUrl)) {
              _tmpEmbed_url = null;
            } else {
              _tmpEmbed_url = _cursor.getString(_cursorIndexOfEmbedUrl);
            }
            _item.setEmbed_url(_tmpEmbed_url);
            final String _tmpTv_embed_url;
            if (_cursor.isNull(_cursorIndexOfTvEmbedUrl)) {
              _tmpTv_embed_url = null;
            } else {
              _tmpTv_embed_url = _cursor.getString(_cursorIndexOfTvEmbedUrl);
            }
            _item.setTv_embed_url(_tmpTv_embed_url);
            final String _tmpStream_type;
            if (_cursor.isNull(_cursorIndexOfStreamType)) {
              _tmpStream_type = null;
            } else {
              _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
            }
            _item.setStream_type(_tmpStream_type);
            final boolean _tmpInstalled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInstalled);
            _tmpInstalled = _tmp != 0;
            _item.setInstalled(_tmpInstalled);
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
  public List<Plugin> getAllPluginsSync() {
    // Same filter as getAllPlugins, but runs once on the calling thread and returns a plain list.
    final String _sql = "SELECT * FROM plugins WHERE name != 'SuperPlugin'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocks on the calling thread, so it must not be called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "embed_url");
      final int _cursorIndexOfTvEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_embed_url");
      final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
      final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
      final List<Plugin> _result = new ArrayList<Plugin>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Plugin _item;
        _item = new Plugin();
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpEmbed_url;
        if (_cursor.isNull(_cursorIndexOfEmbedUrl)) {
          _tmpEmbed_url = null;
        } else {
          _tmpEmbed_url = _cursor.getString(_cursorIndexOfEmbedUrl);
        }
        _item.setEmbed_url(_tmpEmbed_url);
        final String _tmpTv_embed_url;
        if (_cursor.isNull(_cursorIndexOfTvEmbedUrl)) {
          _tmpTv_embed_url = null;
        } else {
          _tmpTv_embed_url = _cursor.getString(_cursorIndexOfTvEmbedUrl);
        }
        _item.setTv_embed_url(_tmpTv_embed_url);
        final String _tmpStream_type;
        if (_cursor.isNull(_cursorIndexOfStreamType)) {
          _tmpStream_type = null;
        } else {
          _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
        }
        _item.setStream_type(_tmpStream_type);
        final boolean _tmpInstalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInstalled);
        _tmpInstalled = _tmp != 0;
        _item.setInstalled(_tmpInstalled);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and then the pooled query is returned, on both success and
      // failure.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Plugin> getSupperPlugin() {
    // SQLite treats == as =, so this returns the rows named 'SuperPlugin', or an empty list when
    // there are none.
    final String _sql = "SELECT * FROM plugins WHERE name == 'SuperPlugin'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "embed_url");
      final int _cursorIndexOfTvEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_embed_url");
      final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
      final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
      final List<Plugin> _result = new ArrayList<Plugin>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Plugin _item;
        _item = new Plugin();
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpEmbed_url;
        if (_cursor.isNull(_cursorIndexOfEmbedUrl)) {
          _tmpEmbed_url = null;
        } else {
          _tmpEmbed_url = _cursor.getString(_cursorIndexOfEmbedUrl);
        }
        _item.setEmbed_url(_tmpEmbed_url);
        final String _tmpTv_embed_url;
        if (_cursor.isNull(_cursorIndexOfTvEmbedUrl)) {
          _tmpTv_embed_url = null;
        } else {
          _tmpTv_embed_url = _cursor.getString(_cursorIndexOfTvEmbedUrl);
        }
        _item.setTv_embed_url(_tmpTv_embed_url);
        final String _tmpStream_type;
        if (_cursor.isNull(_cursorIndexOfStreamType)) {
          _tmpStream_type = null;
        } else {
          _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
        }
        _item.setStream_type(_tmpStream_type);
        final boolean _tmpInstalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInstalled);
        _tmpInstalled = _tmp != 0;
        _item.setInstalled(_tmpInstalled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Plugin>> getUnInstalledPlugins() {
    // Selects the 'SuperPlugin' row only while its flag is 0; together with getInstalledPlugins,
    // that row appears in exactly one of the two lists at a time.
    final String _sql = "SELECT * FROM plugins WHERE name = 'SuperPlugin' AND isInstalled = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"plugins"}, new Callable<List<Plugin>>() {
      @Override
      public List<Plugin> call() throws Exception {
        final Cursor _cursor = DBUtil.query(PluginDao_Impl.getDb(PluginDao_Impl.this), _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "embed_url");
          final int _cursorIndexOfTvEmbedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_embed_url");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
          final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final List<Plugin> _result = new ArrayList<Plugin>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Plugin _item;
            _item = new Plugin();
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmbed_url;
            if (_cursor.isNull(_cursorIndexOfEmbedUrl)) {
              _tmpEmbed_url = null;
            } else {
              _tmpEmbed_url = _cursor.getString(_cursorIndexOfEmbedUrl);
            }
            _item.setEmbed_url(_tmpEmbed_url);
            final String _tmpTv_embed_url;
            if (_cursor.isNull(_cursorIndexOfTvEmbedUrl)) {
              _tmpTv_embed_url = null;
            } else {
              _tmpTv_embed_url = _cursor.getString(_cursorIndexOfTvEmbedUrl);
            }
            _item.setTv_embed_url(_tmpTv_embed_url);
            final String _tmpStream_type;
            if (_cursor.isNull(_cursorIndexOfStreamType)) {
              _tmpStream_type = null;
            } else {
              _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
            }
            _item.setStream_type(_tmpStream_type);
            final boolean _tmpInstalled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInstalled);
            _tmpInstalled = _tmp != 0;
            _item.setInstalled(_tmpInstalled);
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
  public boolean supperPluginExists() {
    // EXISTS always yields one row holding 0 or 1, and LIMIT 1 lets the inner scan stop at the
    // first match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM plugins WHERE name = 'SuperPlugin' LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // moveToFirst guards the read; with no row, the answer falls back to false.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Boolean> isPluginInstalled() {
    // Yields 1 only when a 'SuperPlugin' row exists with the flag set to 1, otherwise 0.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM plugins WHERE name = 'SuperPlugin' AND isInstalled = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"plugins"}, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(PluginDao_Impl.getDb(PluginDao_Impl.this), _statement, false, null);
        try {
          final Boolean _result;
          // The boxed result is null only if the cursor has no row or the value is NULL; otherwise
          // 1 maps to true and 0 to false.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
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

  @Override
  public void insertAll(final List<Plugin> plugins) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if one insert throws, the rows already
      // written by this call are rolled back as well.
      __insertionAdapterOfPlugin.insert((Iterable)plugins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePluginsNotInList(final List<String> names) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    // The SQL is built per call because the number of placeholders depends on the list size.
    _stringBuilder.append("DELETE FROM plugins WHERE name NOT IN (");
    // one placeholder per name
    StringUtil.appendPlaceholders(_stringBuilder, names.size());
    // For example, three names give "DELETE FROM plugins WHERE name NOT IN (?,?,?)".
    final String _sql = _stringBuilder.append(")").toString();
    // The statement is compiled for this call only, not taken from a shared pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are bound in list order starting at index 1; a null name binds NULL, and a NULL
    // inside NOT IN makes the test fail for every row, so nothing is deleted.
    for (String _name : names) {
      if (_name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _name);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Runs inside a transaction so the delete is applied completely or rolled back if it throws.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void installPlugin(final Plugin plugin) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same INSERT OR REPLACE adapter as insert, so installing an existing name
      // overwrites that row.
      __insertionAdapterOfPlugin.insert(plugin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are registered for injection; the boolean column is converted inline.
    return Collections.emptyList();
  }
}
