/*
 * Implements the app's Room database over four SQLite tables (messages, plugins, checked_episodes,
 * poster_table) and hands out four DAO objects bound to it. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates those tables, then asks the
 * configured factory for the platform open helper. The same four table names recur in creation,
 * dropping, validation, invalidation tracking and clearing, so a schema change must be made in
 * step across all of them and in the identity hash. DAOs are built lazily on first use, and
 * clearAllTables must be called off the main thread.
 */
package com.sollano.ixbenia.models.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.HashMap
import java.util.HashSet

class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first access through Kotlin's lazy, which is synchronized by default, so
   * every caller of the matching accessor gets one shared instance that holds this database.
   */
  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  private val _pluginDao: Lazy<PluginDao> = lazy {
    PluginDao_Impl(this)
  }

  private val _checkedEpisodeDao: Lazy<CheckedEpisodeDao> = lazy {
    CheckedEpisodeDao_Impl(this)
  }

  private val _lastWatchedDao: Lazy<LastWatchedDao> = lazy {
    LastWatchedDao_Impl(this)
  }

  /**
   * Builds the open helper. RoomOpenHelper uses the delegate below to decide whether to create,
   * validate or migrate on open, and it compares the hash strings passed after the delegate with
   * the value stored in room_master_table.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(17) {
      // Runs on a fresh database. Every statement uses IF NOT EXISTS, so running it against tables
      // that already exist leaves them unchanged.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // replayId is the one NOT NULL column besides the key. The nullability here has to match
        // what onValidateSchema expects for each column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `message` TEXT, `type` TEXT, `timestamp` TEXT, `messageReply` TEXT, `replayType` TEXT, `posterPath` TEXT, `replayId` INTEGER NOT NULL, `movies` TEXT, `series` TEXT)")
        // name is the primary key, so a second plugin row with the same name conflicts on insert.
        // isInstalled falls back to 0 when an insert omits it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `plugins` (`name` TEXT NOT NULL, `embed_url` TEXT, `tv_embed_url` TEXT, `stream_type` TEXT, `isInstalled` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`name`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `checked_episodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `seriesId` INTEGER NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `checkedDate` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `poster_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `posterPath` TEXT, `rating` REAL NOT NULL, `posterType` TEXT, `movieId` INTEGER NOT NULL, `seriesId` INTEGER NOT NULL, `title` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the same hash string that is passed to RoomOpenHelper below, so later opens find
        // a matching identity instead of treating the schema as changed.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50bed4a7a87ec9d80d5038ce6c877131')")
      }

      // Used for a destructive migration. It drops the four data tables but leaves
      // room_master_table, then notifies every registered callback in list order.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `messages`")
        db.execSQL("DROP TABLE IF EXISTS `plugins`")
        db.execSQL("DROP TABLE IF EXISTS `checked_episodes`")
        db.execSQL("DROP TABLE IF EXISTS `poster_table`")
        val _callbacks = mCallbacks
        if(_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(db)
          }
        }
      }

      // Forwards creation to registered callbacks after the tables exist. A null callback list
      // means nothing is notified.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if(_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onCreate(db)
          }
        }
      }

      // mDatabase is set before the invalidation tracker is initialised with it. Both happen
      // before user callbacks run, so a callback's onOpen already sees a ready database and
      // tracker.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if(_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes FTS sync triggers before any migration runs.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks the live schema table by table. For each table it builds the expected TableInfo
      // from fixed column specs with no foreign keys or indices, reads the actual TableInfo from
      // db, and compares the two. It returns a failure naming the entity class and both
      // descriptions at the first mismatch, so tables after a failing one are not checked.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult  {
        val _columnsMessages: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        // Column arguments are name, declared type, not-null flag, primary-key position and
        // default value. For example, id is INTEGER, not null and key position 1, while every
        // other column has position 0.
        _columnsMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("message", TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("timestamp", TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("messageReply", TableInfo.Column("messageReply", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("replayType", TableInfo.Column("replayType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("posterPath", TableInfo.Column("posterPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("replayId", TableInfo.Column("replayId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("movies", TableInfo.Column("movies", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("series", TableInfo.Column("series", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessages: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMessages: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages)
        val _existingMessages: TableInfo = TableInfo.read(db, "messages")
        // An extra, missing or retyped column in the stored table makes the two infos unequal and
        // stops validation here.
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenHelper.ValidationResult(false,
              "messages(com.sollano.ixbenia.models.entities.MessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages)
        }
        val _columnsPlugins: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsPlugins.put("name", TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlugins.put("embed_url", TableInfo.Column("embed_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlugins.put("tv_embed_url", TableInfo.Column("tv_embed_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlugins.put("stream_type", TableInfo.Column("stream_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is the string "0" to match DEFAULT 0 in the CREATE statement. Removing it
        // from either place makes the plugins check fail.
        _columnsPlugins.put("isInstalled", TableInfo.Column("isInstalled", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlugins: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPlugins: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPlugins: TableInfo = TableInfo("plugins", _columnsPlugins, _foreignKeysPlugins,
            _indicesPlugins)
        val _existingPlugins: TableInfo = TableInfo.read(db, "plugins")
        if (!_infoPlugins.equals(_existingPlugins)) {
          return RoomOpenHelper.ValidationResult(false,
              "plugins(com.sollano.ixbenia.models.entities.Plugin).\n"
                  + " Expected:\n" + _infoPlugins + "\n"
                  + " Found:\n" + _existingPlugins)
        }
        val _columnsCheckedEpisodes: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsCheckedEpisodes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCheckedEpisodes.put("seriesId", TableInfo.Column("seriesId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCheckedEpisodes.put("seasonNumber", TableInfo.Column("seasonNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCheckedEpisodes.put("episodeNumber", TableInfo.Column("episodeNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCheckedEpisodes.put("checkedDate", TableInfo.Column("checkedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCheckedEpisodes: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCheckedEpisodes: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCheckedEpisodes: TableInfo = TableInfo("checked_episodes", _columnsCheckedEpisodes,
            _foreignKeysCheckedEpisodes, _indicesCheckedEpisodes)
        val _existingCheckedEpisodes: TableInfo = TableInfo.read(db, "checked_episodes")
        if (!_infoCheckedEpisodes.equals(_existingCheckedEpisodes)) {
          return RoomOpenHelper.ValidationResult(false,
              "checked_episodes(com.sollano.ixbenia.models.entities.CheckedEpisode).\n"
                  + " Expected:\n" + _infoCheckedEpisodes + "\n"
                  + " Found:\n" + _existingCheckedEpisodes)
        }
        val _columnsPosterTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsPosterTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosterTable.put("posterPath", TableInfo.Column("posterPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // rating is REAL and not null, matching `rating` REAL NOT NULL in poster_table's CREATE
        // statement.
        _columnsPosterTable.put("rating", TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosterTable.put("posterType", TableInfo.Column("posterType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosterTable.put("movieId", TableInfo.Column("movieId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosterTable.put("seriesId", TableInfo.Column("seriesId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosterTable.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPosterTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPosterTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPosterTable: TableInfo = TableInfo("poster_table", _columnsPosterTable,
            _foreignKeysPosterTable, _indicesPosterTable)
        val _existingPosterTable: TableInfo = TableInfo.read(db, "poster_table")
        if (!_infoPosterTable.equals(_existingPosterTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "poster_table(com.sollano.ixbenia.models.entities.PosterEntity).\n"
                  + " Expected:\n" + _infoPosterTable + "\n"
                  + " Found:\n" + _existingPosterTable)
        }
        // Reached only when all four tables matched.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "50bed4a7a87ec9d80d5038ce6c877131", "ef14573b7f22e2ff663bc3aea3b372d9")
    // The database file name comes from config.name, and the callback above is attached so the
    // helper drives creation, migration and validation.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Watches the four data tables for changes. There are no shadow tables or views, so both maps
   * are empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages", "plugins",
        "checked_episodes", "poster_table")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Deletes from all four tables in one transaction, so either all of them are emptied or, if
      // a statement throws, none are.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `messages`")
      _db.execSQL("DELETE FROM `plugins`")
      _db.execSQL("DELETE FROM `checked_episodes`")
      _db.execSQL("DELETE FROM `poster_table`")
      super.setTransactionSuccessful()
    } finally {
      // Takes place on both success and failure. If this call sits inside an outer transaction,
      // endTransaction leaves that transaction open. inTransaction() then stays true, so VACUUM is
      // skipped while the checkpoint still runs.
      super.endTransaction()
      // A FULL checkpoint writes the write-ahead log back into the main file. The returned cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each of the four DAO interfaces to the converter classes its implementation reports
   * needing.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any?>, List<Class<out Any?>>> {
    val _typeConvertersMap: HashMap<Class<out Any?>, List<Class<out Any?>>> = HashMap<Class<out Any?>, List<Class<out Any?>>>()
    _typeConvertersMap.put(MessageDao::class.java, MessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PluginDao::class.java, PluginDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CheckedEpisodeDao::class.java, CheckedEpisodeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LastWatchedDao::class.java, LastWatchedDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto migrations are declared, so this always returns an empty list whatever specs are
   * passed in.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built DAO from its matching field, creating it on the first
   * call.
   */
  public override fun messageDao(): MessageDao = _messageDao.value

  public override fun pluginDao(): PluginDao = _pluginDao.value

  public override fun checkedEpisodeDao(): CheckedEpisodeDao = _checkedEpisodeDao.value

  public override fun lastWatchedDao(): LastWatchedDao = _lastWatchedDao.value
}
