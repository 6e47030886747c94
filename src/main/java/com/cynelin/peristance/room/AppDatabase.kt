/*
 * Defines an abstract Room database that exposes seven DAO getters and, in its companion, a chain
 * of schema migrations starting at version 20 and ending at version 65. Room links migrations
 * whose end and start versions meet and runs them in version order, so each migrate body assumes
 * the exact schema left by the one before. Most bodies rebuild a table: create a table named with
 * a _new suffix, create its indexes, copy rows by column name, drop the old table, then rename the
 * new one into place. The rest add a column with ALTER TABLE, rename a column, create or drop a
 * table, or rewrite stored text values with UPDATE. Room compares the migrated tables with the
 * ones it expects for the target version, so column names, types, NOT NULL flags, defaults, keys
 * and indexes here must match those definitions exactly.
 */
package com.cynelin.peristance.room

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.backup.dao.BackupDao
import app.backup.dao.ChatDao
import app.backup.dao.LinkDataDao
import app.backup.dao.MediaDataDao
import app.backup.dao.MessageDao
import app.backup.dao.ReactionDao
import app.backup.dao.UserDao

/**
 * Abstract, so it declares the DAO getters without bodies and no query code lives here. The
 * companion migrations are the only place the SQLite schema is changed by hand.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each getter returns one DAO; callers reach the tables only through these, never through raw
     * SQL in this class.
     */
    abstract fun chatDao(): ChatDao
    abstract fun userDao(): UserDao
    abstract fun messageDao(): MessageDao
    abstract fun mediaDataDao(): MediaDataDao

    abstract fun reactionDao(): ReactionDao

    abstract fun linkDataDao(): LinkDataDao

    abstract fun backupDao(): BackupDao

    /**
     * Every Migration names a start and an end version. Room uses one only when the installed
     * version equals its start, and then continues from its end. Android runs the upgrade inside a
     * transaction, so an exception in any statement rolls back the whole upgrade.
     */
    companion object {
        @JvmField
        val MIGRATION_20_21 = object : Migration(20, 21) {
            // Rebuilds chat with the same seven columns, then rebuilds message so that it declares
            // a foreign key to chat(id) with cascading delete and update.
            override fun migrate(database: SupportSQLiteDatabase) {
                // All seven columns are NOT NULL with no default, so the copy below must supply a
                // value for each of them or the insert fails.
                database.execSQL(
                    "CREATE TABLE chat_new (id TEXT NOT NULL, message_provider TEXT NOT NULL, " +
                            "chat_type TEXT NOT NULL, user_ids TEXT NOT NULL, i_chat_group_id TEXT " +
                            "NOT NULL, chat_name TEXT NOT NULL, isRead INTEGER NOT NULL, PRIMARY " +
                            "KEY (id))"
                )
                // Both the target and source columns are listed by name, so the column order of
                // the old table does not affect where values land.
                database.execSQL(
                    "INSERT INTO chat_new (id, message_provider, chat_type, user_ids, " +
                            "i_chat_group_id, chat_name, isRead) SELECT id, message_provider, " +
                            "chat_type, user_ids, i_chat_group_id, chat_name, isRead FROM chat"
                )
                // The old table must be dropped before the rename, because the name chat is still
                // taken until then.
                database.execSQL("DROP TABLE chat")
                database.execSQL("ALTER TABLE chat_new RENAME TO chat")

                // The foreign key names chat(id), which by now is the rebuilt table, because the
                // chat rename above has already finished.
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, type TEXT NOT NULL," +
                            "messageTransferMode TEXT NOT NULL,isCurrentUser INTEGER NOT NULL,address TEXT NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,author TEXT NOT NULL," +
                            "author_ids TEXT NOT NULL,image TEXT NOT NULL,fileMediaUri TEXT NOT NULL,videoThumbnail TEXT NOT NULL," +
                            "videoLastPlayedPosition INTEGER NOT NULL,audioLastPlayedPosition INTEGER NOT NULL,server_id TEXT NOT NULL," +
                            "reactions TEXT NOT NULL, PRIMARY KEY (id),FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE)"

                );
                // Index names share one namespace across the whole schema. The old index is
                // dropped, and the new one gets a different name on message_new, so it stays
                // attached to that table through the rename.
                database.execSQL("DROP INDEX index_Message_chat_id");
                database.execSQL("CREATE INDEX index_Message_chat_id_2 ON message_new (chat_id ASC)");
                // Copies all 18 columns by name, so nothing in the row values changes; only the
                // table definition and its index change.
                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, type, messageTransferMode, isCurrentUser, address, " +
                            "timestamp, delivery_status, text, author, author_ids, image, fileMediaUri, " +
                            "videoThumbnail, videoLastPlayedPosition, audioLastPlayedPosition, server_id, reactions) " +
                            "SELECT id, chat_id, type, messageTransferMode, isCurrentUser, address, timestamp, " +
                            "delivery_status, text, author, author_ids, image, fileMediaUri, videoThumbnail, " +
                            "videoLastPlayedPosition, audioLastPlayedPosition, server_id, reactions FROM message");
                // Dropping message also removes any index still defined on it.
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");

            }
        }

        @JvmField
        val MIGRATION_22_23 = object : Migration(22, 23) {
            // Adds isPinned as NOT NULL with no DEFAULT, so the copy supplies a literal 0; without
            // it every inserted row would break the constraint. Each existing chat therefore
            // starts with isPinned 0.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE chat_new (id TEXT NOT NULL, message_provider TEXT NOT NULL, " +
                            "chat_type TEXT NOT NULL, user_ids TEXT NOT NULL, i_chat_group_id TEXT " +
                            "NOT NULL, chat_name TEXT NOT NULL, isRead INTEGER NOT NULL, isPinned INTEGER NOT NULL, " +
                            "PRIMARY KEY (id))"
                )
                database.execSQL(
                    "INSERT INTO chat_new (id, message_provider, chat_type, user_ids, " +
                            "i_chat_group_id, chat_name, isRead, isPinned) SELECT id, message_provider, " +
                            "chat_type, user_ids, i_chat_group_id, chat_name, isRead, 0 FROM chat"
                )
                database.execSQL("DROP TABLE chat")
                database.execSQL("ALTER TABLE chat_new RENAME TO chat")
            }
        }

        @JvmField
        val MIGRATION_23_25 = object : Migration(23, 25) {
            // Spans versions 23 to 25 in one step, so a version-23 database goes straight to 25.
            // isPinned is copied as it is, and the new isCynelinChat gets a literal 0 because the
            // column has no default.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE chat_new (id TEXT NOT NULL, message_provider TEXT NOT NULL, " +
                            "chat_type TEXT NOT NULL, user_ids TEXT NOT NULL, i_chat_group_id TEXT " +
                            "NOT NULL, chat_name TEXT NOT NULL, isRead INTEGER NOT NULL, isPinned INTEGER NOT NULL, isCynelinChat INTEGER NOT NULL, " +
                            "PRIMARY KEY (id))"
                )
                database.execSQL(
                    "INSERT INTO chat_new (id, message_provider, chat_type, user_ids, " +
                            "i_chat_group_id, chat_name, isRead, isPinned, isCynelinChat) SELECT id, message_provider, " +
                            "chat_type, user_ids, i_chat_group_id, chat_name, isRead, isPinned, 0 FROM chat"
                )
                database.execSQL("DROP TABLE chat")
                database.execSQL("ALTER TABLE chat_new RENAME TO chat")
            }
        }

        @JvmField
        val MIGRATION_25_26 = object : Migration(25, 26) {
            // IF NOT EXISTS makes the statement do nothing when currentUser is already present.
            // The table holds an integer id key and three integer flags, and no rows are inserted
            // here.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS currentUser (id INTEGER NOT NULL, isWhatsAppRequested INTEGER NOT NULL, isWhatsAppConnected INTEGER NOT NULL, isWhatsAppDialogDisplayed INTEGER NOT NULL, PRIMARY KEY (id))"
                )
            }
        }

        @JvmField
        val MIGRATION_26_27 = object : Migration(26, 27) {
            // isMuted is declared with DEFAULT 0 and left out of the copy list, so every copied
            // chat gets 0 for it. For example, a chat with isRead 1 and isPinned 1 arrives with
            // isMuted 0.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE chat_new (id TEXT NOT NULL, message_provider TEXT NOT NULL, " +
                            "chat_type TEXT NOT NULL, user_ids TEXT NOT NULL, i_chat_group_id TEXT " +
                            "NOT NULL, chat_name TEXT NOT NULL, isRead INTEGER NOT NULL, isPinned INTEGER NOT NULL, isCynelinChat INTEGER NOT NULL," +
                            " isMuted INTEGER NOT NULL DEFAULT 0, " +
                            "PRIMARY KEY (id))"
                )
                database.execSQL(
                    "INSERT INTO chat_new (id, message_provider, chat_type, user_ids, " +
                            "i_chat_group_id, chat_name, isRead, isPinned, isCynelinChat) SELECT id, message_provider, " +
                            "chat_type, user_ids, i_chat_group_id, chat_name, isRead, isPinned, isCynelinChat FROM chat"
                )
                database.execSQL("DROP TABLE chat")
                database.execSQL("ALTER TABLE chat_new RENAME TO chat")
                // Removes the currentUser table created in the 25 to 26 step, together with any
                // rows it held; later versions have no such table.
                database.execSQL("DROP TABLE currentUser")
            }
        }

        @JvmField
        val MIGRATION_27_28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Renames the column in place, with no copy, so every row keeps its value under
                // the new name chat_group_id that later rebuilds use.
                database.execSQL(
                    "ALTER TABLE chat RENAME COLUMN i_chat_group_id to chat_group_id"
                )
            }
        }

        @JvmField
        val MIGRATION_28_29 = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite accepts ADD COLUMN ... NOT NULL only with a non-null DEFAULT, which is
                // also the value every existing row receives. Here each stored message gets isRead
                // 1.
                database.execSQL(
                    "ALTER TABLE message ADD COLUMN isRead INTEGER DEFAULT 1 NOT NULL"
                )
            }
        }

        @JvmField
        val MIGRATION_29_30 = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds an index over link_data_id on the current message table. No rows change.
                database.execSQL(
                    "CREATE INDEX index_Message_link_data_id ON  message(link_data_id)"
                )
            }
        }

        @JvmField
        val MIGRATION_30_31 = object : Migration(30, 31) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each existing message gets isBookmarked 0 through the column default.
                database.execSQL(
                    "ALTER TABLE message ADD COLUMN isBookmarked INTEGER DEFAULT 0 NOT NULL"
                )
            }
        }

        @JvmField
        val MIGRATION_31_32 = object : Migration(31, 32) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds chat to add isHidden with DEFAULT 0. The column list uses
                // chat_group_id, the name set by the 27 to 28 rename.
                database.execSQL(
                    "CREATE TABLE chat_new (id TEXT NOT NULL, message_provider TEXT NOT NULL, " +
                            "chat_type TEXT NOT NULL, user_ids TEXT NOT NULL, chat_group_id TEXT " +
                            "NOT NULL, chat_name TEXT NOT NULL, isRead INTEGER NOT NULL, isPinned INTEGER NOT NULL, isCynelinChat INTEGER NOT NULL," +
                            " isMuted INTEGER NOT NULL, isHidden INTEGER NOT NULL DEFAULT 0, " +
                            "PRIMARY KEY (id))"
                )
                // isHidden is not in the copy list, so the default fills it with 0 for every
                // copied chat. isMuted loses its default in the new definition but keeps its
                // copied values.
                database.execSQL(
                    "INSERT INTO chat_new (id, message_provider, chat_type, user_ids, " +
                            "chat_group_id, chat_name, isRead, isPinned, isCynelinChat, isMuted) SELECT id, message_provider, " +
                            "chat_type, user_ids, chat_group_id, chat_name, isRead, isPinned, isCynelinChat, isMuted FROM chat"
                )
                database.execSQL("DROP TABLE chat")
                database.execSQL("ALTER TABLE chat_new RENAME TO chat")
            }
        }

        @JvmField
        val MIGRATION_32_33 = object : Migration(32, 33) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing chats receive hasFailedMessages 0.
                database.execSQL(
                    "ALTER TABLE chat ADD COLUMN hasFailedMessages INTEGER DEFAULT 0 NOT NULL"
                )
            }
        }

        @JvmField
        val MIGRATION_33_34 = object : Migration(33, 34) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing chats receive isDisplayedFailedMessageDialog 0 here. Later rebuilds
                // copy this stored value rather than applying a new default.
                database.execSQL(
                    "ALTER TABLE chat ADD COLUMN isDisplayedFailedMessageDialog INTEGER DEFAULT 0 NOT NULL"
                )
            }
        }

        @JvmField
        val MIGRATION_34_35 = object : Migration(34, 35) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing messages receive numberOfAttachments 0.
                database.execSQL(
                    "ALTER TABLE message ADD COLUMN numberOfAttachments INTEGER DEFAULT 0 NOT NULL"
                )
            }
        }

        @JvmField
        val MIGRATION_35_36 = object : Migration(35, 36) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing messages receive auto_resend_tries 0. The column is already in
                // snake_case, so later rebuilds copy it without renaming.
                database.execSQL(
                    "ALTER TABLE message ADD COLUMN auto_resend_tries INTEGER DEFAULT 0 NOT NULL"
                )
            }
        }

        @JvmField
        val MIGRATION_36_37 = object : Migration(36, 37) {
            // Rebuilds message with snake_case names. The image and videoThumbnail columns have no
            // place in the new table, so their values are not carried over. The new table also
            // declares a second cascading foreign key, from link_data_id to LinkData(id).
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, type TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL,address TEXT NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,file_media_uri TEXT NOT NULL," +
                            "video_last_played_position INTEGER NOT NULL,audio_last_played_position INTEGER NOT NULL,server_id TEXT NOT NULL," +
                            "reactions TEXT NOT NULL, link_data_id INTEGER,is_bookmarked INTEGER NOT NULL,number_of_attachments INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                // These index names must not clash with any index present in the schema at this
                // moment, including the ones still on the old message table.
                database.execSQL("CREATE INDEX index_message_chat_id_10 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_10 ON message_new (link_data_id ASC)");

                // Values pair by position between the two lists. For example, messageTransferMode
                // goes to message_transfer_mode, author to sender_name, author_ids to sender_ids,
                // and isBookmarked to is_bookmarked.
                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, type, message_transfer_mode, is_current_user, " +
                            "is_read, address, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, " +
                            "video_last_played_position, audio_last_played_position, server_id, reactions, link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries) " +
                            "SELECT id, chat_id, type, messageTransferMode, isCurrentUser, " +
                            "isRead, address, " +
                            "timestamp, delivery_status, text, author, author_ids, fileMediaUri, " +
                            "videoLastPlayedPosition, audioLastPlayedPosition, server_id, reactions, link_data_id, isBookmarked, numberOfAttachments, " +
                            "auto_resend_tries FROM message");
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");

            }
        }

        /**
         * Gives Room a path from 37 to 38 even though nothing in the database changes in this
         * step.
         */
        @JvmField
        val MIGRATION_37_38 = object : Migration(37, 38) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // No schema changes.
            }
        }

        @JvmField
        val MIGRATION_38_39 = object : Migration(38, 39) {
            // Rebuilds message with the same column list as the 36 to 37 definition and copies
            // every column under its unchanged name. In effect, only the index names change.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, type TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL,address TEXT NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,file_media_uri TEXT NOT NULL," +
                            "video_last_played_position INTEGER NOT NULL,audio_last_played_position INTEGER NOT NULL,server_id TEXT NOT NULL," +
                            "reactions TEXT NOT NULL, link_data_id INTEGER,is_bookmarked INTEGER NOT NULL,number_of_attachments INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                // The suffixes _3 and _2 differ from the _10 names that are still on the old table
                // at this point. Those older indexes disappear when the old table is dropped
                // below.
                database.execSQL("CREATE INDEX index_message_chat_id_3 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_2 ON message_new (link_data_id ASC)");

                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, type, message_transfer_mode, is_current_user, " +
                            "is_read, address, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, " +
                            "video_last_played_position, audio_last_played_position, server_id, reactions, link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries) " +
                            "SELECT id, chat_id, type, message_transfer_mode, is_current_user, " +
                            "is_read, address, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, " +
                            "video_last_played_position, audio_last_played_position, server_id, reactions, link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries FROM message");
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");
            }
        }

        @JvmField
        val MIGRATION_39_40 = object : Migration(39, 40) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds user with snake_case names and a primary key made of three columns.
                // avatar stays nullable, defaulting to NULL.
                database.execSQL(
                    "CREATE TABLE user_new (phone_or_email TEXT NOT NULL, device_phone_or_email TEXT NOT NULL, device_contact_id TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,name TEXT NOT NULL,is_current_user INTEGER NOT NULL," +
                            "avatar TEXT DEFAULT NULL," +
                            "PRIMARY KEY (phone_or_email, message_transfer_mode, device_contact_id))"
                );

                // This is a plain INSERT, so any two old rows with equal phoneOrEmail,
                // messageTransferMode and deviceContactId raise a constraint error, and the
                // transaction rolls back the migration.
                database.execSQL(
                    "INSERT INTO user_new (phone_or_email, device_phone_or_email, device_contact_id, " +
                            "message_transfer_mode, name, is_current_user, avatar) " +
                            "SELECT phoneOrEmail, devicePhoneOrEmail, deviceContactId, " +
                            "messageTransferMode, name, isCurrentUser, avatar " +
                            "FROM user"
                );

                database.execSQL("DROP TABLE user");

                database.execSQL("ALTER TABLE user_new RENAME TO user");
            }
        }

        @JvmField
        val MIGRATION_40_41 = object : Migration(40, 41) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Has to run before the copy, because avatar becomes NOT NULL below. For example,
                // a user row with avatar NULL is stored as '' and then copied without error.
                database.execSQL("UPDATE user SET avatar = '' WHERE avatar IS NULL");

                // is_current_user is not part of the new table, so that column and its values are
                // dropped from user.
                database.execSQL(
                    "CREATE TABLE user_new (phone_or_email TEXT NOT NULL, device_phone_or_email TEXT NOT NULL, device_contact_id TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,name TEXT NOT NULL," +
                            "avatar TEXT NOT NULL," +
                            "PRIMARY KEY (phone_or_email, message_transfer_mode, device_contact_id))"
                );

                database.execSQL(
                    "INSERT INTO user_new (phone_or_email, device_phone_or_email, device_contact_id, " +
                            "message_transfer_mode, name, avatar) " +
                            "SELECT phone_or_email, device_phone_or_email, device_contact_id, " +
                            "message_transfer_mode, name, avatar " +
                            "FROM user"
                );

                database.execSQL("DROP TABLE user");

                database.execSQL("ALTER TABLE user_new RENAME TO user");
            }
        }

        @JvmField
        val MIGRATION_41_42 = object : Migration(41, 42) {
            // Rebuilds message without the address column. Every other column is copied under its
            // current name, and the indexes get fresh suffixes.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, type TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,file_media_uri TEXT NOT NULL," +
                            "video_last_played_position INTEGER NOT NULL,audio_last_played_position INTEGER NOT NULL,server_id TEXT NOT NULL," +
                            "reactions TEXT NOT NULL, link_data_id INTEGER,is_bookmarked INTEGER NOT NULL,number_of_attachments INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_message_chat_id_4 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_3 ON message_new (link_data_id ASC)");
                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, type, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, " +
                            "video_last_played_position, audio_last_played_position, server_id, reactions, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries) " +
                            "SELECT id, chat_id, type, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, " +
                            "video_last_played_position, audio_last_played_position, server_id, reactions, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries FROM message");
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");
            }
        }

        @JvmField
        val MIGRATION_42_43 = object : Migration(42, 43) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Renames the chat flags to snake_case and gives each one a default. The defaults
                // only apply to later inserts that omit the column, since the copy supplies every
                // value.
                database.execSQL(
                    "CREATE TABLE chat_new (id TEXT NOT NULL, message_provider TEXT NOT NULL, " +
                            "chat_type TEXT NOT NULL, user_ids TEXT NOT NULL, chat_group_id TEXT " +
                            "NOT NULL, chat_name TEXT NOT NULL, is_read INTEGER DEFAULT 1 NOT NULL, is_pinned INTEGER DEFAULT 0 NOT NULL, is_cynelin_chat INTEGER DEFAULT 0 NOT NULL," +
                            " is_muted INTEGER DEFAULT 0 NOT NULL, is_hidden INTEGER DEFAULT 0 NOT NULL, has_failed_messages INTEGER DEFAULT 0 NOT NULL, is_displayed_failed_message_dialog INTEGER DEFAULT 1 NOT NULL, " +
                            "PRIMARY KEY (id))"
                )
                // Pairs each camelCase source with its snake_case target. For example, a stored
                // isDisplayedFailedMessageDialog of 0 stays 0, even though the new default is 1.
                database.execSQL(
                    "INSERT INTO chat_new (id, message_provider, chat_type, user_ids, " +
                            "chat_group_id, chat_name, is_read, is_pinned, is_cynelin_chat, is_muted, is_hidden, has_failed_messages, is_displayed_failed_message_dialog) SELECT id, message_provider, " +
                            "chat_type, user_ids, chat_group_id, chat_name, isRead, isPinned, isCynelinChat, isMuted, isHidden, hasFailedMessages, isDisplayedFailedMessageDialog FROM chat"
                )
                database.execSQL("DROP TABLE chat")
                database.execSQL("ALTER TABLE chat_new RENAME TO chat")
            }
        }

        @JvmField
        val MIGRATION_43_44 = object : Migration(43, 44) {
            // Rebuilds MMSAttachments with snake_case names and a cascading foreign key to
            // Message(id). SQLite matches table names without regard to case, so this points at
            // message.
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL(
                    "CREATE TABLE MMSAttachments_new (id INTEGER NOT NULL, message_id TEXT NOT NULL, text TEXT NOT NULL," +
                            "file_path TEXT NOT NULL,type TEXT NOT NULL," +
                            "PRIMARY KEY (id),FOREIGN KEY (message_id) REFERENCES Message(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_MMSAttachments_message_id_2 ON MMSAttachments_new (message_id ASC)");
                // Source names map by position: idMMS to id, messageId to message_id, filePath to
                // file_path, mmsType to type.
                database.execSQL("INSERT INTO MMSAttachments_new (id, message_id, text, file_path, type) SELECT idMMS, messageId, text, filePath, mmsType FROM MMSAttachments");
                database.execSQL("DROP TABLE MMSAttachments");
                database.execSQL("ALTER TABLE MMSAttachments_new RENAME TO MMSAttachments");
            }
        }

        @JvmField
        val MIGRATION_44_45 = object : Migration(44, 45) {
            // Rebuilds message without the reactions column, so that stored reaction text is not
            // copied anywhere. A separate reaction table is then created empty.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, type TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,file_media_uri TEXT NOT NULL," +
                            "video_last_played_position INTEGER NOT NULL,audio_last_played_position INTEGER NOT NULL,server_id TEXT NOT NULL," +
                            "link_data_id INTEGER,is_bookmarked INTEGER NOT NULL,number_of_attachments INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_message_chat_id_5 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_4 ON message_new (link_data_id ASC)");
                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, type, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, " +
                            "video_last_played_position, audio_last_played_position, server_id, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries) " +
                            "SELECT id, chat_id, type, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, " +
                            "video_last_played_position, audio_last_played_position, server_id, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries FROM message");
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");

                // Created after the message rename, so Message(id) resolves to the rebuilt table.
                // Its key is an integer id, and message_id links each row back to one message.
                database.execSQL(
                    "CREATE TABLE reaction (id INTEGER NOT NULL, message_id TEXT NOT NULL, message_transfer_mode TEXT NOT NULL," +
                            "sender_id TEXT NOT NULL,timestamp INTEGER NOT NULL,text TEXT NOT NULL," +
                            "PRIMARY KEY (id),FOREIGN KEY (message_id) REFERENCES Message(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_reaction_message_id_2 ON reaction (message_id ASC)");
            }
        }

        @JvmField
        val MIGRATION_45_46 = object : Migration(45, 46) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rows in reaction are discarded here, not copied, so the table is empty again at
                // version 46.
                database.execSQL("DROP TABLE reaction");

                // Same shape as before, plus a NOT NULL code column. Because the table starts
                // empty, no default is needed for it.
                database.execSQL(
                    "CREATE TABLE reaction (id INTEGER NOT NULL, message_id TEXT NOT NULL, message_transfer_mode TEXT NOT NULL," +
                            "sender_id TEXT NOT NULL,code TEXT NOT NULL,timestamp INTEGER NOT NULL,text TEXT NOT NULL," +
                            "PRIMARY KEY (id),FOREIGN KEY (message_id) REFERENCES Message(id) ON DELETE CASCADE ON UPDATE CASCADE " +
                            ")"
                )
                database.execSQL("CREATE INDEX index_reaction_message_id_4 ON reaction (message_id ASC)");
            }
        }

        @JvmField
        val MIGRATION_46_47 = object : Migration(46, 47) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The primary key narrows here from (phone_or_email, message_transfer_mode,
                // device_contact_id) to (phone_or_email, message_transfer_mode). Where old rows
                // differ only in device_contact_id, the copy below keeps one of them and skips the
                // others.
                database.execSQL(
                    "CREATE TABLE user_new (phone_or_email TEXT NOT NULL, device_phone_or_email TEXT NOT NULL, device_contact_id TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,name TEXT NOT NULL," +
                            "avatar TEXT NOT NULL," +
                            "PRIMARY KEY (phone_or_email, message_transfer_mode))"
                );
                // OR IGNORE skips each row that would repeat a key instead of aborting the
                // migration. The SELECT has no ORDER BY, so which of several duplicates survives
                // depends on the order in which SQLite returns them.
                database.execSQL(
                    "INSERT OR IGNORE INTO user_new (phone_or_email, device_phone_or_email, device_contact_id, " +
                            "message_transfer_mode, name, avatar) " +
                            "SELECT phone_or_email, device_phone_or_email, device_contact_id, " +
                            "message_transfer_mode, name, avatar " +
                            "FROM user"
                );
                database.execSQL("DROP TABLE user");
                database.execSQL("ALTER TABLE user_new RENAME TO user");
            }
        }

        @JvmField
        val MIGRATION_47_48 = object : Migration(47, 48) {
            // Rebuilds message with a new NOT NULL kind column next to the existing type column.
            // kind is derived from type during the copy and the update that follows.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, type TEXT NOT NULL," +
                            "kind TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,file_media_uri TEXT NOT NULL," +
                            "video_last_played_position INTEGER NOT NULL,audio_last_played_position INTEGER NOT NULL,server_id TEXT NOT NULL," +
                            "link_data_id INTEGER,is_bookmarked INTEGER NOT NULL,number_of_attachments INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_message_chat_id_6 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_5 ON message_new (link_data_id ASC)");
                // Every copied row first gets kind 'MEDIA' from the literal in the SELECT,
                // whatever its type.
                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, type, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, " +
                            "video_last_played_position, audio_last_played_position, server_id, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries) " +
                            "SELECT id, chat_id, type, 'MEDIA', message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, " +
                            "video_last_played_position, audio_last_played_position, server_id, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries FROM message"
                );
                // Corrects the rows whose type is 'TEXT'. For example, a message with type 'TEXT'
                // ends with kind 'TEXT', while one with type 'IMAGE' keeps 'MEDIA' until the
                // delete below.
                database.execSQL("UPDATE message_new SET kind = 'TEXT' WHERE type = 'TEXT'");
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");

                // Removes messages of the listed media types after the rename. A type outside this
                // list and other than 'TEXT' keeps kind 'MEDIA' and stays.
                database.execSQL("DELETE FROM message WHERE type IN ('MMS', 'IMAGE', 'VIDEO', 'AUDIO', 'FILE', 'GIF', 'VCARD')");
                // Clears every row of MMSAttachments but keeps the table itself, which is dropped
                // in the 50 to 51 step.
                database.execSQL("DELETE FROM MMSAttachments");

                // media_data starts empty. Each row links through message_id to one message and is
                // removed with it by the cascading foreign key.
                database.execSQL(
                    "CREATE TABLE media_data (id INTEGER NOT NULL, message_id TEXT NOT NULL, file_path TEXT NOT NULL," +
                            "type TEXT NOT NULL,extension TEXT NOT NULL,last_played_position INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (message_id) REFERENCES Message(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_media_data_message_id ON media_data (message_id ASC)");
            }
        }

        @JvmField
        val MIGRATION_48_49 = object : Migration(48, 49) {
            // Rebuilds message without type, video_last_played_position and
            // audio_last_played_position. From here on, kind is the only category column.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, kind TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,file_media_uri TEXT NOT NULL,server_id TEXT NOT NULL," +
                            "link_data_id INTEGER,is_bookmarked INTEGER NOT NULL,number_of_attachments INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_message_chat_id_7 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_6 ON message_new (link_data_id ASC)");

                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, server_id, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries) " +
                            "SELECT id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, file_media_uri, server_id, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries FROM message"
                );
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");

            }
        }

        @JvmField
        val MIGRATION_49_50 = object : Migration(49, 50) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds message without file_media_uri. All remaining columns are copied by
                // name.
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, kind TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,server_id TEXT NOT NULL," +
                            "link_data_id INTEGER,is_bookmarked INTEGER NOT NULL,number_of_attachments INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_message_chat_id_8 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_7 ON message_new (link_data_id ASC)");

                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, server_id, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries) " +
                            "SELECT id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, server_id, " +
                            "link_data_id, is_bookmarked, number_of_attachments, " +
                            "auto_resend_tries FROM message"
                );
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");

            }
        }

        @JvmField
        val MIGRATION_50_51 = object : Migration(50, 51) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // MMSAttachments no longer exists after this step; its rows were already cleared
                // in the 47 to 48 step.
                database.execSQL("DROP TABLE MMSAttachments");
            }
        }

        @JvmField
        val MIGRATION_51_52 = object : Migration(51, 52) {
            // Each UPDATE changes only rows that hold the old value, so values outside the six
            // listed are left alone. Note that TRANSFER_SMS maps to SMS_MMS, not to SMS. User and
            // user name the same table, since SQLite matches names without regard to case.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE User SET message_transfer_mode = 'NONE' WHERE message_transfer_mode = 'TRANSFER_NONE'")
                database.execSQL("UPDATE User SET message_transfer_mode = 'IMESSAGE' WHERE message_transfer_mode = 'TRANSFER_IMESSAGE'")
                database.execSQL("UPDATE User SET message_transfer_mode = 'CYNELIN' WHERE message_transfer_mode = 'TRANSFER_CYNELIN'")
                database.execSQL("UPDATE User SET message_transfer_mode = 'WHATSAPP' WHERE message_transfer_mode = 'TRANSFER_WHATSAPP'")
                database.execSQL("UPDATE User SET message_transfer_mode = 'SMS_MMS' WHERE message_transfer_mode = 'TRANSFER_SMS'")
                database.execSQL("UPDATE User SET message_transfer_mode = 'RCS' WHERE message_transfer_mode = 'TRANSFER_RCS'")

                // Applies the same mapping to message.message_transfer_mode. For example, a
                // message stored with TRANSFER_RCS becomes RCS.
                database.execSQL("UPDATE message SET message_transfer_mode = 'NONE' WHERE message_transfer_mode = 'TRANSFER_NONE'")
                database.execSQL("UPDATE message SET message_transfer_mode = 'IMESSAGE' WHERE message_transfer_mode = 'TRANSFER_IMESSAGE'")
                database.execSQL("UPDATE message SET message_transfer_mode = 'CYNELIN' WHERE message_transfer_mode = 'TRANSFER_CYNELIN'")
                database.execSQL("UPDATE message SET message_transfer_mode = 'WHATSAPP' WHERE message_transfer_mode = 'TRANSFER_WHATSAPP'")
                database.execSQL("UPDATE message SET message_transfer_mode = 'SMS_MMS' WHERE message_transfer_mode = 'TRANSFER_SMS'")
                database.execSQL("UPDATE message SET message_transfer_mode = 'RCS' WHERE message_transfer_mode = 'TRANSFER_RCS'")
            }
        }

        @JvmField
        val MIGRATION_52_53 = object : Migration(52, 53) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds message without number_of_attachments. The indexes get the suffixes _9
                // and _8 so they do not clash with the ones on the old table.
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, kind TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,server_id TEXT NOT NULL," +
                            "link_data_id INTEGER,is_bookmarked INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_message_chat_id_9 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_8 ON message_new (link_data_id ASC)");

                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, server_id, " +
                            "link_data_id, is_bookmarked, " +
                            "auto_resend_tries) " +
                            "SELECT id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, server_id, " +
                            "link_data_id, is_bookmarked, " +
                            "auto_resend_tries FROM message"
                );
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");

            }
        }

        @JvmField
        val MIGRATION_53_54 = object : Migration(53, 54) {
            // Same mapping as the 51 to 52 step. Rows already in the short form match none of the
            // WHERE clauses, so only values still holding a TRANSFER_ name change. The trailing
            // semicolon ends the single statement.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE User SET message_transfer_mode = 'NONE' WHERE message_transfer_mode = 'TRANSFER_NONE';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'IMESSAGE' WHERE message_transfer_mode = 'TRANSFER_IMESSAGE';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'CYNELIN' WHERE message_transfer_mode = 'TRANSFER_CYNELIN';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'WHATSAPP' WHERE message_transfer_mode = 'TRANSFER_WHATSAPP';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'SMS_MMS' WHERE message_transfer_mode = 'TRANSFER_SMS';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'RCS' WHERE message_transfer_mode = 'TRANSFER_RCS';");

                database.execSQL("UPDATE message SET message_transfer_mode = 'NONE' WHERE message_transfer_mode = 'TRANSFER_NONE';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'IMESSAGE' WHERE message_transfer_mode = 'TRANSFER_IMESSAGE';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'CYNELIN' WHERE message_transfer_mode = 'TRANSFER_CYNELIN';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'WHATSAPP' WHERE message_transfer_mode = 'TRANSFER_WHATSAPP';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'SMS_MMS' WHERE message_transfer_mode = 'TRANSFER_SMS';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'RCS' WHERE message_transfer_mode = 'TRANSFER_RCS';");
            }
        }

        @JvmField
        val MIGRATION_54_55 = object : Migration(54, 55) {
            // The empty body leaves the database exactly as it was at 54 and only advances the
            // version.
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        @JvmField
        val MIGRATION_55_56 = object : Migration(55, 56) {
            // Maps each short value back to its TRANSFER_ form. For example, SMS_MMS becomes
            // TRANSFER_SMS. No target value is also a source value, so the order of the statements
            // does not change the result.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE User SET message_transfer_mode = 'TRANSFER_NONE' WHERE message_transfer_mode = 'NONE';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'TRANSFER_IMESSAGE' WHERE message_transfer_mode = 'IMESSAGE';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'TRANSFER_CYNELIN' WHERE message_transfer_mode = 'CYNELIN';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'TRANSFER_WHATSAPP' WHERE message_transfer_mode = 'WHATSAPP';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'TRANSFER_SMS' WHERE message_transfer_mode = 'SMS_MMS';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'TRANSFER_RCS' WHERE message_transfer_mode = 'RCS';");

                database.execSQL("UPDATE message SET message_transfer_mode = 'TRANSFER_NONE' WHERE message_transfer_mode = 'NONE';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'TRANSFER_IMESSAGE' WHERE message_transfer_mode = 'IMESSAGE';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'TRANSFER_CYNELIN' WHERE message_transfer_mode = 'CYNELIN';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'TRANSFER_WHATSAPP' WHERE message_transfer_mode = 'WHATSAPP';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'TRANSFER_SMS' WHERE message_transfer_mode = 'SMS_MMS';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'TRANSFER_RCS' WHERE message_transfer_mode = 'RCS';");
            }
        }

        @JvmField
        val MIGRATION_56_57 = object : Migration(56, 57) {
            // Applies the short-form mapping again, so a value that was SMS_MMS at 55 and
            // TRANSFER_SMS at 56 is SMS_MMS again at 57. It then rebuilds message with the same
            // columns as the 52 to 53 definition.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE User SET message_transfer_mode = 'NONE' WHERE message_transfer_mode = 'TRANSFER_NONE';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'IMESSAGE' WHERE message_transfer_mode = 'TRANSFER_IMESSAGE';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'CYNELIN' WHERE message_transfer_mode = 'TRANSFER_CYNELIN';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'WHATSAPP' WHERE message_transfer_mode = 'TRANSFER_WHATSAPP';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'SMS_MMS' WHERE message_transfer_mode = 'TRANSFER_SMS';");
                database.execSQL("UPDATE User SET message_transfer_mode = 'RCS' WHERE message_transfer_mode = 'TRANSFER_RCS';");

                database.execSQL("UPDATE message SET message_transfer_mode = 'NONE' WHERE message_transfer_mode = 'TRANSFER_NONE';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'IMESSAGE' WHERE message_transfer_mode = 'TRANSFER_IMESSAGE';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'CYNELIN' WHERE message_transfer_mode = 'TRANSFER_CYNELIN';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'WHATSAPP' WHERE message_transfer_mode = 'TRANSFER_WHATSAPP';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'SMS_MMS' WHERE message_transfer_mode = 'TRANSFER_SMS';");
                database.execSQL("UPDATE message SET message_transfer_mode = 'RCS' WHERE message_transfer_mode = 'TRANSFER_RCS';");

                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, kind TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,server_id TEXT NOT NULL," +
                            "link_data_id INTEGER,is_bookmarked INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                // index_message_chat_id_10 can be reused here because the table that first held
                // that name was dropped in the 38 to 39 step, which freed the name.
                database.execSQL("CREATE INDEX index_message_chat_id_10 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_9 ON message_new (link_data_id ASC)");
                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, server_id, " +
                            "link_data_id, is_bookmarked, " +
                            "auto_resend_tries) " +
                            "SELECT id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, server_id, " +
                            "link_data_id, is_bookmarked, " +
                            "auto_resend_tries FROM message"
                );
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");
            }
        }

        @JvmField
        val MIGRATION_57_58 = object : Migration(57, 58) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds server_id with DEFAULT '' while keeping the two-column primary key from the
                // 46 to 47 step.
                database.execSQL(
                    "CREATE TABLE user_new (phone_or_email TEXT NOT NULL, device_phone_or_email TEXT NOT NULL, device_contact_id TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,name TEXT NOT NULL," +
                            "avatar TEXT NOT NULL," +
                            "server_id TEXT NOT NULL DEFAULT ''," +
                            "PRIMARY KEY (phone_or_email, message_transfer_mode))"
                );
                // server_id is left out of the copy, so each copied user gets ''.
                database.execSQL(
                    "INSERT INTO user_new (phone_or_email, device_phone_or_email, device_contact_id, " +
                            "message_transfer_mode, name, avatar) " +
                            "SELECT phone_or_email, device_phone_or_email, device_contact_id, " +
                            "message_transfer_mode, name, avatar " +
                            "FROM user"
                );
                database.execSQL("DROP TABLE user");
                database.execSQL("ALTER TABLE user_new RENAME TO user");
            }
        }


        @JvmField
        val MIGRATION_58_60 = object : Migration(58, 60) {
            // Goes from 58 straight to 60 in one step. It rebuilds chat to add
            // chat_image_file_path, placed after chat_name.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE chat_new (id TEXT NOT NULL, message_provider TEXT NOT NULL, " +
                            "chat_type TEXT NOT NULL, user_ids TEXT NOT NULL, chat_group_id TEXT " +
                            "NOT NULL, chat_name TEXT NOT NULL, " +
                            "chat_image_file_path TEXT DEFAULT '' NOT NULL, " +
                            "is_read INTEGER DEFAULT 1 NOT NULL, is_pinned INTEGER DEFAULT 0 NOT NULL, is_cynelin_chat INTEGER DEFAULT 0 NOT NULL," +
                            " is_muted INTEGER DEFAULT 0 NOT NULL, is_hidden INTEGER DEFAULT 0 NOT NULL, has_failed_messages INTEGER DEFAULT 0 NOT NULL, is_displayed_failed_message_dialog INTEGER DEFAULT 1 NOT NULL, " +
                            "PRIMARY KEY (id))"
                )
                // Supplies '' explicitly for chat_image_file_path. The column default would give
                // the same value, and every other flag is copied as it is.
                database.execSQL(
                    "INSERT INTO chat_new (id, message_provider, chat_type, user_ids, " +
                            "chat_group_id, chat_name, chat_image_file_path, is_read, is_pinned, is_cynelin_chat, is_muted, is_hidden, has_failed_messages, is_displayed_failed_message_dialog) SELECT id, message_provider, " +
                            "chat_type, user_ids, chat_group_id, chat_name, '', is_read, is_pinned, is_cynelin_chat, is_muted, is_hidden, has_failed_messages, is_displayed_failed_message_dialog FROM chat"
                )
                database.execSQL("DROP TABLE chat")
                database.execSQL("ALTER TABLE chat_new RENAME TO chat")
            }
        }

        @JvmField
        val MIGRATION_60_61 = object : Migration(60, 61) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds device_phone_or_email_id as NOT NULL with no default, placed after
                // device_phone_or_email. server_id keeps its '' default.
                database.execSQL(
                    "CREATE TABLE user_new (phone_or_email TEXT NOT NULL, device_phone_or_email TEXT NOT NULL, device_phone_or_email_id TEXT NOT NULL," +
                            "device_contact_id TEXT NOT NULL,message_transfer_mode TEXT NOT NULL," +
                            "name TEXT NOT NULL," +
                            "avatar TEXT NOT NULL," +
                            "server_id TEXT NOT NULL DEFAULT ''," +
                            "PRIMARY KEY (phone_or_email, message_transfer_mode))"
                );
                // The literal '' fills the new column for every copied user, which the constraint
                // needs since the column has no default. server_id is not listed, so it gets ''
                // instead of its stored value.
                database.execSQL(
                    "INSERT INTO user_new (phone_or_email, device_phone_or_email, device_phone_or_email_id, device_contact_id, " +
                            "message_transfer_mode, name, avatar) " +
                            "SELECT phone_or_email, device_phone_or_email, '', device_contact_id, " +
                            "message_transfer_mode, name, avatar " +
                            "FROM user"
                )
                database.execSQL("DROP TABLE user");
                database.execSQL("ALTER TABLE user_new RENAME TO user");
            }
        }


        @JvmField
        val MIGRATION_61_62 = object : Migration(61, 62) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds chat to add server_chat_id with DEFAULT ''. The other columns and their
                // defaults are unchanged from the 58 to 60 definition.
                database.execSQL(
                    "CREATE TABLE chat_new (id TEXT NOT NULL, message_provider TEXT NOT NULL, " +
                            "chat_type TEXT NOT NULL, user_ids TEXT NOT NULL, chat_group_id TEXT NOT NULL, " +
                            "chat_name TEXT NOT NULL, " +
                            "chat_image_file_path TEXT DEFAULT '' NOT NULL, " +
                            "is_read INTEGER DEFAULT 1 NOT NULL, is_pinned INTEGER DEFAULT 0 NOT NULL, is_cynelin_chat INTEGER DEFAULT 0 NOT NULL," +
                            " is_muted INTEGER DEFAULT 0 NOT NULL, is_hidden INTEGER DEFAULT 0 NOT NULL, has_failed_messages INTEGER DEFAULT 0 NOT NULL, is_displayed_failed_message_dialog INTEGER DEFAULT 1 NOT NULL, " +
                            "server_chat_id TEXT NOT NULL DEFAULT ''," +
                            "PRIMARY KEY (id))"
                );
                // server_chat_id is not in the copy, so every existing chat gets ''.
                database.execSQL(
                    "INSERT INTO chat_new (id, message_provider, chat_type, user_ids, chat_group_id, " +
                            "chat_name, chat_image_file_path, is_read, is_pinned, is_cynelin_chat, is_muted, is_hidden, has_failed_messages, is_displayed_failed_message_dialog) SELECT id, message_provider, " +
                            "chat_type, user_ids, chat_group_id, chat_name, " +
                            "chat_image_file_path, is_read, is_pinned, is_cynelin_chat, is_muted, is_hidden, has_failed_messages, is_displayed_failed_message_dialog FROM chat"
                );
                database.execSQL("DROP TABLE chat")
                database.execSQL("ALTER TABLE chat_new RENAME TO chat")
            }
        }

        @JvmField
        val MIGRATION_62_63 = object : Migration(62, 63) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds is_rcs_enabled with DEFAULT 0 to user.
                database.execSQL(
                    "CREATE TABLE user_new (phone_or_email TEXT NOT NULL, device_phone_or_email TEXT NOT NULL, device_phone_or_email_id TEXT NOT NULL," +
                            "device_contact_id TEXT NOT NULL,message_transfer_mode TEXT NOT NULL," +
                            "name TEXT NOT NULL," +
                            "avatar TEXT NOT NULL," +
                            "server_id TEXT NOT NULL DEFAULT ''," +
                            "is_rcs_enabled INTEGER DEFAULT 0 NOT NULL, " +
                            "PRIMARY KEY (phone_or_email, message_transfer_mode))"
                );
                // is_rcs_enabled and server_id are both left out, so each copied user gets 0 and
                // '' for them.
                database.execSQL(
                    "INSERT INTO user_new (phone_or_email, device_phone_or_email, device_phone_or_email_id, " +
                            "device_contact_id, message_transfer_mode, name, avatar) " +
                            "SELECT phone_or_email, device_phone_or_email, device_phone_or_email_id, " +
                            "device_contact_id, message_transfer_mode, name, avatar " +
                            "FROM user"
                );
                database.execSQL("DROP TABLE user");
                database.execSQL("ALTER TABLE user_new RENAME TO user");
            }
        }


        /**
         * Rebuilds media_data to add the sticker flag. The new index is named with _2, since
         * index_media_data_message_id still exists on the old table when this index is created.
         */
        @JvmField
        val MIGRATION_63_64 = object : Migration(63, 64) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // isCynelinSticker is supplied as a literal 0 in the copy. Its DEFAULT 0 covers
                // later inserts that omit it.
                database.execSQL(
                    "CREATE TABLE media_data_new (id INTEGER NOT NULL, message_id TEXT NOT NULL, " +
                            "file_path TEXT NOT NULL," +
                            "type TEXT NOT NULL,extension TEXT NOT NULL," +
                            "last_played_position INTEGER NOT NULL," +
                            "isCynelinSticker INTEGER DEFAULT 0 NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (message_id) REFERENCES Message(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                database.execSQL("CREATE INDEX index_media_data_message_id_2 ON media_data_new (message_id ASC)");
                database.execSQL(
                    "INSERT INTO media_data_new (id, message_id, file_path, type, extension, last_played_position, isCynelinSticker) " +
                            "SELECT id, message_id, file_path, type, extension, last_played_position, 0 " +
                            "FROM media_data"
                );
                database.execSQL("DROP TABLE media_data");
                database.execSQL("ALTER TABLE media_data_new RENAME TO media_data");
            }
        }


        @JvmField
        val MIGRATION_64_65 = object : Migration(64, 65) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds message to add date_read and date_delivered, each INTEGER NOT NULL with
                // DEFAULT 0.
                database.execSQL(
                    "CREATE TABLE message_new (id TEXT NOT NULL, chat_id TEXT NOT NULL, kind TEXT NOT NULL," +
                            "message_transfer_mode TEXT NOT NULL,is_current_user INTEGER NOT NULL,is_read INTEGER NOT NULL," +
                            "timestamp INTEGER NOT NULL,delivery_status TEXT NOT NULL,text TEXT NOT NULL,sender_name TEXT NOT NULL," +
                            "sender_ids TEXT NOT NULL,server_id TEXT NOT NULL," +
                            "link_data_id INTEGER,is_bookmarked INTEGER NOT NULL," +
                            "auto_resend_tries INTEGER NOT NULL,date_read INTEGER DEFAULT 0 NOT NULL,date_delivered INTEGER DEFAULT 0 NOT NULL," +
                            "PRIMARY KEY (id)," +
                            "FOREIGN KEY (chat_id) REFERENCES chat(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "FOREIGN KEY (link_data_id) REFERENCES LinkData(id) ON DELETE CASCADE ON UPDATE CASCADE)"
                );
                // The suffixes _11 and _10 avoid the _10 and _9 indexes that are still on the old
                // message table. The name index_message_link_data_id_10 was free again once its
                // first table was dropped in the 38 to 39 step.
                database.execSQL("CREATE INDEX index_message_chat_id_11 ON message_new (chat_id ASC)");
                database.execSQL("CREATE INDEX index_message_link_data_id_10 ON message_new (link_data_id ASC)");
                // The literal 0, 0 fills date_read and date_delivered for every copied message.
                // The same values would come from the column defaults.
                database.execSQL(
                    "INSERT INTO message_new (id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, server_id, " +
                            "link_data_id, is_bookmarked, " +
                            "auto_resend_tries, date_read, date_delivered) " +
                            "SELECT id, chat_id, kind, message_transfer_mode, is_current_user, " +
                            "is_read, " +
                            "timestamp, delivery_status, text, sender_name, sender_ids, server_id, " +
                            "link_data_id, is_bookmarked, " +
                            "auto_resend_tries, 0, 0 FROM message"
                );
                // Dropping the old table also removes its _10 and _9 indexes, so after the rename
                // only the new indexes remain on message.
                database.execSQL("DROP TABLE message");
                database.execSQL("ALTER TABLE message_new RENAME TO message");
            }
        }
    }
}
