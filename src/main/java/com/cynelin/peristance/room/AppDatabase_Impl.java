/*
 * Defines the SQLite schema behind AppDatabase and hands out its DAOs. createOpenHelper wraps an
 * anonymous delegate in a RoomOpenHelper. That delegate creates the six tables on a fresh
 * database, drops them on a destructive migration, turns on foreign keys whenever a connection
 * opens, and checks each table's real structure against the expected one. The same six table names
 * recur in createAllTables, dropAllTables, onValidateSchema, clearAllTables and
 * createInvalidationTracker, so a schema change has to touch all of them together with the hash
 * string stored in room_master_table. Each DAO implementation is built lazily, once, under a lock
 * on this instance, and is given this database to work through.
 */
package com.cynelin.peristance.room;

import android.content.Context;

import app.backup.dao.BackupDao;
import app.backup.dao.BackupDaoImpl;
import app.backup.dao.ChatDao;
import app.backup.dao.ChatDaoImpl;
import app.backup.dao.LinkDataDao;
import app.backup.dao.LinkDataDaoImpl;
import app.backup.dao.MediaDataDao;
import app.backup.dao.MediaDataDaoImpl;
import app.backup.dao.MessageDao;
import app.backup.dao.MessagesDao_Impl;
import app.backup.dao.ReactionDao;
import app.backup.dao.ReactionDaoImpl;
import app.backup.dao.UserDao;
import app.backup.dao.UserDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds the concrete open helper, table maintenance and DAO getters to AppDatabase. Each DAO field
 * below starts null and is assigned at most once, by its getter.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Set by chatDao() on first use. It is volatile so that a thread reading it as non-null outside
   * the lock also sees a fully constructed object.
   */
  public volatile ChatDaoImpl chatDao;

  /**
   * Backs messageDao(). It is typed as MessagesDao_Impl while that getter returns the MessageDao
   * interface.
   */
  public volatile MessagesDao_Impl messagesDao;

  public volatile LinkDataDaoImpl linkDataDao;

  public volatile ReactionDaoImpl reactionDao;

  public volatile MediaDataDaoImpl mediaDataDao;

  public volatile UserDaoImpl userDao;

  public volatile BackupDaoImpl backupDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The integer given to the delegate is the database version that RoomOpenHelper opens with.
    // The two strings passed after the delegate are the identity hashes it checks against the row
    // stored in room_master_table, and the first equals the value that createAllTables inserts.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(65) {
      // Runs on a database that has no schema yet, and every statement uses IF NOT EXISTS. Message
      // refers to LinkData before LinkData is created; SQLite accepts this because it resolves
      // foreign keys when rows are written, not when tables are created.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is the pair (phone_or_email, message_transfer_mode). One address may have a row
        // for each of two different modes, but a second row with the same pair conflicts with the
        // first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`phone_or_email` TEXT NOT NULL, `device_phone_or_email` TEXT NOT NULL, `device_phone_or_email_id` TEXT NOT NULL, `device_contact_id` TEXT NOT NULL, `message_transfer_mode` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `server_id` TEXT NOT NULL, `is_rcs_enabled` INTEGER NOT NULL, PRIMARY KEY(`phone_or_email`, `message_transfer_mode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`id` TEXT NOT NULL, `message_provider` TEXT NOT NULL, `chat_type` TEXT NOT NULL, `user_ids` TEXT NOT NULL, `chat_group_id` TEXT NOT NULL, `chat_name` TEXT NOT NULL, `chat_image_file_path` TEXT NOT NULL, `is_read` INTEGER NOT NULL, `is_pinned` INTEGER NOT NULL, `is_cynelin_chat` INTEGER NOT NULL, `is_muted` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, `has_failed_messages` INTEGER NOT NULL, `is_displayed_failed_message_dialog` INTEGER NOT NULL, `server_chat_id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Deleting a chat deletes its messages, and the cascades on reaction and media_data then
        // delete those messages' reactions and media too. link_data_id alone may be null, meaning
        // no link; deleting a LinkData row deletes every message that points at it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `chat_id` TEXT NOT NULL, `kind` TEXT NOT NULL, `message_transfer_mode` TEXT NOT NULL, `is_current_user` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `date_read` INTEGER NOT NULL, `date_delivered` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `delivery_status` TEXT NOT NULL, `text` TEXT NOT NULL, `sender_name` TEXT NOT NULL, `sender_ids` TEXT NOT NULL, `server_id` TEXT NOT NULL, `link_data_id` INTEGER, `is_bookmarked` INTEGER NOT NULL, `auto_resend_tries` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`chat_id`) REFERENCES `chat`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`link_data_id`) REFERENCES `LinkData`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Indexes the foreign-key columns so that cascades and per-chat lookups do not scan all of
        // Message.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Message_chat_id` ON `Message` (`chat_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Message_link_data_id` ON `Message` (`link_data_id`)");
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row and keeps the counter in
        // sqlite_sequence.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LinkData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `site_name` TEXT NOT NULL, `type` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT NOT NULL, `message_transfer_mode` TEXT NOT NULL, `sender_id` TEXT NOT NULL, `code` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `text` TEXT NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `Message`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reaction_message_id` ON `reaction` (`message_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT NOT NULL, `file_path` TEXT NOT NULL, `type` TEXT NOT NULL, `extension` TEXT NOT NULL, `last_played_position` INTEGER NOT NULL, `isCynelinSticker` INTEGER NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `Message`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_data_message_id` ON `media_data` (`message_id`)");
        // A single row under the fixed key holds the schema's identity hash. INSERT OR REPLACE
        // keeps exactly one row even if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd5fb70e82267481732b45e231de26e3')");
      }

      // Used when the version changes with no migration path and destructive fallback applies.
      // Only the six app tables are dropped, then each registered callback is told about the
      // destructive migration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `chat`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `LinkData`");
        _db.execSQL("DROP TABLE IF EXISTS `reaction`");
        _db.execSQL("DROP TABLE IF EXISTS `media_data`");
        // Reads the callback list into a local once and skips notification when it is null.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      // onCreate does nothing beyond walking the callback list and calling onCreate on each
      // callback.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      // Nothing needs to happen before migrations run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Drops FTS sync triggers after migrations have run; this schema declares no FTS tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each of the six tables, in creation order, with its expected description. It
      // returns at the first mismatch with a message naming the table, its entity class, and the
      // expected and found structure, and that failure stops the open. Every column passes a null
      // default, which matches the CREATE statements having no DEFAULT clause.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // The capacity of 9 equals the User column count and is only a sizing hint. The same holds
        // for 15, 17 and 7 in the later maps.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(9);
        // The fourth argument is the column's position in the primary key: 0 means not part of the
        // key. Here phone_or_email is 1 and message_transfer_mode is 2, which matches the PRIMARY
        // KEY order in createAllTables.
        _columnsUser.put("phone_or_email", new TableInfo.Column("phone_or_email", "TEXT", true, 1, null, 1));
        _columnsUser.put("device_phone_or_email", new TableInfo.Column("device_phone_or_email", "TEXT", true, 0, null, 1));
        _columnsUser.put("device_phone_or_email_id", new TableInfo.Column("device_phone_or_email_id", "TEXT", true, 0, null, 1));
        _columnsUser.put("device_contact_id", new TableInfo.Column("device_contact_id", "TEXT", true, 0, null, 1));
        _columnsUser.put("message_transfer_mode", new TableInfo.Column("message_transfer_mode", "TEXT", true, 2, null, 1));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
        _columnsUser.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 0, null, 1));
        _columnsUser.put("is_rcs_enabled", new TableInfo.Column("is_rcs_enabled", "INTEGER", true, 0, null, 1));
        // User is expected to have no foreign keys and no indices; the composite key is described
        // through the primary-key positions instead.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read queries the open database for the table's actual columns, foreign keys
        // and indices.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // Any extra or missing column, a changed type, a changed nullability or a changed key
        // position makes this comparison fail.
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.cynelin.peristance.room.entity.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // chat has a single-column key on id, so only id has primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(15);
        _columnsChat.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsChat.put("message_provider", new TableInfo.Column("message_provider", "TEXT", true, 0, null, 1));
        _columnsChat.put("chat_type", new TableInfo.Column("chat_type", "TEXT", true, 0, null, 1));
        _columnsChat.put("user_ids", new TableInfo.Column("user_ids", "TEXT", true, 0, null, 1));
        _columnsChat.put("chat_group_id", new TableInfo.Column("chat_group_id", "TEXT", true, 0, null, 1));
        _columnsChat.put("chat_name", new TableInfo.Column("chat_name", "TEXT", true, 0, null, 1));
        _columnsChat.put("chat_image_file_path", new TableInfo.Column("chat_image_file_path", "TEXT", true, 0, null, 1));
        _columnsChat.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, 1));
        _columnsChat.put("is_pinned", new TableInfo.Column("is_pinned", "INTEGER", true, 0, null, 1));
        _columnsChat.put("is_cynelin_chat", new TableInfo.Column("is_cynelin_chat", "INTEGER", true, 0, null, 1));
        _columnsChat.put("is_muted", new TableInfo.Column("is_muted", "INTEGER", true, 0, null, 1));
        _columnsChat.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, 1));
        _columnsChat.put("has_failed_messages", new TableInfo.Column("has_failed_messages", "INTEGER", true, 0, null, 1));
        _columnsChat.put("is_displayed_failed_message_dialog", new TableInfo.Column("is_displayed_failed_message_dialog", "INTEGER", true, 0, null, 1));
        _columnsChat.put("server_chat_id", new TableInfo.Column("server_chat_id", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChat = new TableInfo("chat", _columnsChat, _foreignKeysChat, _indicesChat);
        final TableInfo _existingChat = TableInfo.read(_db, "chat");
        if (!_infoChat.equals(_existingChat)) {
          return new RoomOpenHelper.ValidationResult(false, "chat(com.cynelin.peristance.room.entity.Chat).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(17);
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMessage.put("chat_id", new TableInfo.Column("chat_id", "TEXT", true, 0, null, 1));
        _columnsMessage.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, 1));
        _columnsMessage.put("message_transfer_mode", new TableInfo.Column("message_transfer_mode", "TEXT", true, 0, null, 1));
        _columnsMessage.put("is_current_user", new TableInfo.Column("is_current_user", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("date_read", new TableInfo.Column("date_read", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("date_delivered", new TableInfo.Column("date_delivered", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("delivery_status", new TableInfo.Column("delivery_status", "TEXT", true, 0, null, 1));
        _columnsMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsMessage.put("sender_name", new TableInfo.Column("sender_name", "TEXT", true, 0, null, 1));
        _columnsMessage.put("sender_ids", new TableInfo.Column("sender_ids", "TEXT", true, 0, null, 1));
        _columnsMessage.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 0, null, 1));
        // The notNull argument is false only here, which matches link_data_id being the one column
        // without NOT NULL.
        _columnsMessage.put("link_data_id", new TableInfo.Column("link_data_id", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("is_bookmarked", new TableInfo.Column("is_bookmarked", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("auto_resend_tries", new TableInfo.Column("auto_resend_tries", "INTEGER", true, 0, null, 1));
        // The ForeignKey arguments are the referenced table, the on-delete action, the on-update
        // action, the local columns and the referenced columns. Both actions are CASCADE here,
        // matching the CREATE statement.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessage.add(new TableInfo.ForeignKey("chat", "CASCADE", "CASCADE", Arrays.asList("chat_id"), Arrays.asList("id")));
        _foreignKeysMessage.add(new TableInfo.ForeignKey("LinkData", "CASCADE", "CASCADE", Arrays.asList("link_data_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(2);
        // Non-unique, ascending indices match the plain CREATE INDEX statements.
        _indicesMessage.add(new TableInfo.Index("index_Message_chat_id", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_Message_link_data_id", false, Arrays.asList("link_data_id"), Arrays.asList("ASC")));
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (!_infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "Message(com.cynelin.peristance.room.entity.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // id is INTEGER with key position 1, matching the INTEGER PRIMARY KEY in LinkData's CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsLinkData = new HashMap<String, TableInfo.Column>(7);
        _columnsLinkData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLinkData.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsLinkData.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsLinkData.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsLinkData.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
        _columnsLinkData.put("site_name", new TableInfo.Column("site_name", "TEXT", true, 0, null, 1));
        _columnsLinkData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLinkData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLinkData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLinkData = new TableInfo("LinkData", _columnsLinkData, _foreignKeysLinkData, _indicesLinkData);
        final TableInfo _existingLinkData = TableInfo.read(_db, "LinkData");
        if (!_infoLinkData.equals(_existingLinkData)) {
          return new RoomOpenHelper.ValidationResult(false, "LinkData(com.cynelin.peristance.room.entity.LinkData).\n"
                  + " Expected:\n" + _infoLinkData + "\n"
                  + " Found:\n" + _existingLinkData);
        }
        final HashMap<String, TableInfo.Column> _columnsReaction = new HashMap<String, TableInfo.Column>(7);
        _columnsReaction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsReaction.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        _columnsReaction.put("message_transfer_mode", new TableInfo.Column("message_transfer_mode", "TEXT", true, 0, null, 1));
        _columnsReaction.put("sender_id", new TableInfo.Column("sender_id", "TEXT", true, 0, null, 1));
        _columnsReaction.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsReaction.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsReaction.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReaction = new HashSet<TableInfo.ForeignKey>(1);
        // Reactions hang off Message.id with the same cascade rules that media_data uses below.
        _foreignKeysReaction.add(new TableInfo.ForeignKey("Message", "CASCADE", "CASCADE", Arrays.asList("message_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesReaction = new HashSet<TableInfo.Index>(1);
        _indicesReaction.add(new TableInfo.Index("index_reaction_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoReaction = new TableInfo("reaction", _columnsReaction, _foreignKeysReaction, _indicesReaction);
        final TableInfo _existingReaction = TableInfo.read(_db, "reaction");
        if (!_infoReaction.equals(_existingReaction)) {
          return new RoomOpenHelper.ValidationResult(false, "reaction(com.cynelin.peristance.room.entity.Reaction).\n"
                  + " Expected:\n" + _infoReaction + "\n"
                  + " Found:\n" + _existingReaction);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaData = new HashMap<String, TableInfo.Column>(7);
        _columnsMediaData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMediaData.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        _columnsMediaData.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
        _columnsMediaData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsMediaData.put("extension", new TableInfo.Column("extension", "TEXT", true, 0, null, 1));
        _columnsMediaData.put("last_played_position", new TableInfo.Column("last_played_position", "INTEGER", true, 0, null, 1));
        _columnsMediaData.put("isCynelinSticker", new TableInfo.Column("isCynelinSticker", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaData = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMediaData.add(new TableInfo.ForeignKey("Message", "CASCADE", "CASCADE", Arrays.asList("message_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMediaData = new HashSet<TableInfo.Index>(1);
        _indicesMediaData.add(new TableInfo.Index("index_media_data_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoMediaData = new TableInfo("media_data", _columnsMediaData, _foreignKeysMediaData, _indicesMediaData);
        final TableInfo _existingMediaData = TableInfo.read(_db, "media_data");
        if (!_infoMediaData.equals(_existingMediaData)) {
          return new RoomOpenHelper.ValidationResult(false, "media_data(com.cynelin.peristance.room.entity.MediaData).\n"
                  + " Expected:\n" + _infoMediaData + "\n"
                  + " Found:\n" + _existingMediaData);
        }
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cd5fb70e82267481732b45e231de26e3", "d1158c2126d241c527f2a36461849139");
    // Fails before any file is opened if the configuration carries no context.
    final Context _context = configuration.context;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Builds the SQLite configuration around the RoomOpenHelper above, so create, upgrade and open
    // events reach the delegate's methods.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, configuration.name, _openCallback, false, false);
    // The factory from the database configuration decides which SQLite open-helper implementation
    // is built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Empties every table in one transaction; deferring the foreign keys lets the tables be cleared
  // in any order.
  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction: either every table is emptied or, on an exception,
      // endTransaction rolls everything back.
      super.beginTransaction();
      // defer_foreign_keys lasts only until the transaction ends, so it has to be set inside it.
      // Checks then run at commit, when all tables are empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Deleting chat before Message still cascades through to messages, reactions and media, and
      // the later DELETEs then find those tables already empty.
      for (String _table : new String[] {"User", "chat", "Message", "LinkData", "reaction", "media_data"}) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached. The steps after it run even when a
      // DELETE threw.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main database file; the cursor is
      // closed right away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // endTransaction closed only the nested one, so the file is not compacted here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Observers are notified only about the six tables listed. The shadow-table and view maps are
   * empty because the schema has no FTS tables or views, and a table left out of this list would
   * never trigger invalidation.
   */
  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","chat","Message","LinkData","reaction","media_data");
  }

  /**
   * Each of the seven DAO interfaces maps to an empty list, so none requires a type converter to
   * be supplied.
   */
  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatDao.class, Collections.emptyList());
    _typeConvertersMap.put(UserDao.class, Collections.emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
    _typeConvertersMap.put(LinkDataDao.class, Collections.emptyList());
    _typeConvertersMap.put(ReactionDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaDataDao.class, Collections.emptyList());
    _typeConvertersMap.put(BackupDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are needed.
   */
  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No automatic migration steps are contributed for any version change.
   */
  @Override
  public final List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  /**
   * Uses double-checked locking. Once the field is set, callers skip the lock; otherwise the
   * re-check inside synchronized(this) ensures racing threads build only one ChatDaoImpl, and
   * every later call returns that same instance.
   */
  @Override
  public final ChatDao chatDao() {
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized(this) {
        if(chatDao == null) {
          chatDao = new ChatDaoImpl(this);
        }
        return chatDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, stored in the messagesDao field.
   */
  @Override
  public final MessageDao messageDao() {
    if (messagesDao != null) {
      return messagesDao;
    } else {
      synchronized(this) {
        if(messagesDao == null) {
          messagesDao = new MessagesDao_Impl(this);
        }
        return messagesDao;
      }
    }
  }

  /**
   * Same pattern as chatDao(); the LinkDataDaoImpl is created once and reused.
   */
  @Override
  public final LinkDataDao linkDataDao() {
    if (linkDataDao != null) {
      return linkDataDao;
    } else {
      synchronized(this) {
        if(linkDataDao == null) {
          linkDataDao = new LinkDataDaoImpl(this);
        }
        return linkDataDao;
      }
    }
  }

  /**
   * Same pattern; all getters lock on this instance, so concurrent first calls to different
   * getters briefly wait on each other.
   */
  @Override
  public final ReactionDao reactionDao() {
    if (reactionDao != null) {
      return reactionDao;
    } else {
      synchronized(this) {
        if(reactionDao == null) {
          reactionDao = new ReactionDaoImpl(this);
        }
        return reactionDao;
      }
    }
  }

  /**
   * Same pattern for the media DAO.
   */
  @Override
  public final MediaDataDao mediaDataDao() {
    if (mediaDataDao != null) {
      return mediaDataDao;
    } else {
      synchronized(this) {
        if(mediaDataDao == null) {
          mediaDataDao = new MediaDataDaoImpl(this);
        }
        return mediaDataDao;
      }
    }
  }

  /**
   * Same pattern for the user DAO.
   */
  @Override
  public final UserDao userDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  /**
   * Same pattern for BackupDao, which has no table of its own among the six and works through this
   * database like the others.
   */
  @Override
  public final BackupDao backupDao() {
    if (backupDao != null) {
      return backupDao;
    } else {
      synchronized(this) {
        if(backupDao == null) {
          backupDao = new BackupDaoImpl(this);
        }
        return backupDao;
      }
    }
  }
}
