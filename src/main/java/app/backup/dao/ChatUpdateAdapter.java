/*
 * Rewrites an existing chat row from a Chat entity through Room's update adapter, finding the row
 * by its id. bind fills the same fifteen column values in the same order as the insertion adapter.
 * It then binds the id again as the sixteenth placeholder for the WHERE clause. Any change to the
 * column list must be made in both classes, with this extra index kept last.
 */
package app.backup.dao;

import kotlin.jvm.internal.Intrinsics;

import com.cynelin.peristance.room.entity.Chat;
import com.cynelin.peristance.room.entity.ChatType;
import com.cynelin.peristance.room.entity.MessageProvider;

import app.persistence.converters.EntityConverters;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class ChatUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public ChatUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The id is both set and matched, so the same value is written back and the key never
        // changes here. OR ABORT makes a constraint violation stop this statement and undo its
        // changes. A chat with no matching row updates nothing.
        return "UPDATE OR ABORT `chat` SET `id` = ?,`message_provider` = ?,`chat_type` = ?,`user_ids` = ?,`chat_group_id` = ?,`chat_name` = ?,`chat_image_file_path` = ?,`is_read` = ?,`is_pinned` = ?,`is_cynelin_chat` = ?,`is_muted` = ?,`is_hidden` = ?,`has_failed_messages` = ?,`is_displayed_failed_message_dialog` = ?,`server_chat_id` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        Chat chat = (Chat) value;
        if (chat.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, chat.getId());
        }
        // Provider and chat type are written as enum constant names, and a null from either getter
        // fails the not-null check and throws.
        MessageProvider messageProvider = chat.getMessageProvider();
        Intrinsics.checkNotNullExpressionValue(messageProvider, "type");
        String providerName = messageProvider.name();
        if (providerName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, providerName);
        }
        ChatType chatType = chat.getChatType();
        Intrinsics.checkNotNullExpressionValue(chatType, "type");
        String chatTypeName = chatType.name();
        if (chatTypeName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, chatTypeName);
        }
        statement.bindString(4, EntityConverters.joinCommaSeparated(chat.getUserIds()));
        if (chat.getChatGroupId() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, chat.getChatGroupId());
        }
        if (chat.getChatName() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, chat.getChatName());
        }
        if (chat.getChatImageFilePath() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, chat.getChatImageFilePath());
        }
        // Each flag binds 1 for true and 0 for false.
        statement.bindLong(8, (long)(chat.isRead() ? 1 : 0));
        statement.bindLong(9, (long)(chat.isPinned() ? 1 : 0));
        statement.bindLong(10, (long)(chat.isCynelinChat() ? 1 : 0));
        statement.bindLong(11, (long)(chat.isMuted() ? 1 : 0));
        statement.bindLong(12, (long)(chat.isHidden() ? 1 : 0));
        statement.bindLong(13, (long)(chat.getHasFailedMessages() ? 1 : 0));
        statement.bindLong(14, (long)(chat.isDisplayedFailedMessageDialog() ? 1 : 0));
        if (chat.getServerChatId() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, chat.getServerChatId());
        }
        // WHERE clause argument
        if (chat.getId() == null) {
            // When the id is null this binds NULL, and since `id = NULL` is never true in SQL, no
            // row is updated.
            statement.bindNull(16);
        } else {
            statement.bindString(16, chat.getId());
        }
    }
}
