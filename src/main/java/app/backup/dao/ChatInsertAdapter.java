/*
 * Binds one Chat per insert to the fifteen placeholders of an INSERT OR IGNORE into chat, the
 * columns getChatsByProviders reads back by name. Provider and chat type are stored as their
 * constant names, user ids as one text built by EntityConverters.joinCommaSeparated, and flags as
 * 1 or 0.
 */
package app.backup.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.persistence.converters.EntityConverters;

import com.cynelin.peristance.room.entity.Chat;

public final class ChatInsertAdapter extends EntityInsertionAdapter {
    public ChatInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // There is no nullif here: the id is text and is bound as given. OR IGNORE leaves the
        // existing row untouched when a new one would break a constraint such as a duplicate key.
        return "INSERT OR IGNORE INTO `chat` (`id`,`message_provider`,`chat_type`,`user_ids`,`chat_group_id`,`chat_name`,`chat_image_file_path`,`is_read`,`is_pinned`,`is_cynelin_chat`,`is_muted`,`is_hidden`,`has_failed_messages`,`is_displayed_failed_message_dialog`,`server_chat_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object newValue) {
        final Chat entity = (Chat) newValue;
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }
        final String _tmp;
        // name() is called directly, so a chat with a null provider or chat type throws
        // NullPointerException before the row is written.
        _tmp = entity.getMessageProvider().name();
        if (_tmp == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = entity.getChatType().name();
        if (_tmp_1 == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        // The joined user id text is bound with bindString and has no NULL branch.
        _tmp_2 = EntityConverters.joinCommaSeparated(entity.getUserIds());
        statement.bindString(4, _tmp_2);
        if (entity.getChatGroupId() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getChatGroupId());
        }
        if (entity.getChatName() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getChatName());
        }
        if (entity.getChatImageFilePath() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getChatImageFilePath());
        }
        final int _tmp_3;
        // Each of the seven flags becomes 1 for true and 0 for false, the encoding the reader
        // turns back into a boolean with != 0.
        _tmp_3 = entity.isRead() ? 1 : 0;
        statement.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.isPinned() ? 1 : 0;
        statement.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.isCynelinChat() ? 1 : 0;
        statement.bindLong(10, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.isMuted() ? 1 : 0;
        statement.bindLong(11, _tmp_6);
        final int _tmp_7;
        _tmp_7 = entity.isHidden() ? 1 : 0;
        statement.bindLong(12, _tmp_7);
        final int _tmp_8;
        _tmp_8 = entity.getHasFailedMessages() ? 1 : 0;
        statement.bindLong(13, _tmp_8);
        final int _tmp_9;
        _tmp_9 = entity.isDisplayedFailedMessageDialog() ? 1 : 0;
        statement.bindLong(14, _tmp_9);
        if (entity.getServerChatId() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, entity.getServerChatId());
        }
    }
}
