package app.backup.dao;

import com.cynelin.peristance.room.entity.Chat;
import com.cynelin.peristance.room.entity.ChatType;
import com.cynelin.peristance.room.entity.MessageProvider;

import app.persistence.converters.EntityConverters;

import c5.e_2;
import y4.i_2;
import y4.o_2;

/**
 * Positions 1 to 15 follow the SET list order, and 16 is the WHERE id.
 */
public final class ChatUpdateAdapter extends i_2 {
    public ChatUpdateAdapter(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // With OR ABORT, a constraint violation aborts this statement and undoes its own changes.
        return "UPDATE OR ABORT `chat` SET `id` = ?,`message_provider` = ?,`chat_type` = ?,`user_ids` = ?,`chat_group_id` = ?,`chat_name` = ?,`chat_image_file_path` = ?,`is_read` = ?,`is_pinned` = ?,`is_cynelin_chat` = ?,`is_muted` = ?,`is_hidden` = ?,`has_failed_messages` = ?,`is_displayed_failed_message_dialog` = ?,`server_chat_id` = ? WHERE `id` = ?";
    }

    @Override
    public final void i(e_2 statement, Object value) {
        Chat chat = (Chat) value;
        // Positions 1 and 16 both take getId(), so this adapter cannot change a chat's id.
        if (chat.getId() == null) {
            statement.x0(1);
        } else {
            statement.t(1, chat.getId());
        }
        MessageProvider messageProvider = chat.getMessageProvider();
        km.i_2.f(messageProvider, "type");
        String providerName = messageProvider.name();
        if (providerName == null) {
            statement.x0(2);
        } else {
            statement.t(2, providerName);
        }
        ChatType chatType = chat.getChatType();
        km.i_2.f(chatType, "type");
        String chatTypeName = chatType.name();
        if (chatTypeName == null) {
            statement.x0(3);
        } else {
            statement.t(3, chatTypeName);
        }
        statement.t(4, EntityConverters.joinCommaSeparated(chat.getUserIds()));
        if (chat.getChatGroupId() == null) {
            statement.x0(5);
        } else {
            statement.t(5, chat.getChatGroupId());
        }
        if (chat.getChatName() == null) {
            statement.x0(6);
        } else {
            statement.t(6, chat.getChatName());
        }
        if (chat.getChatImageFilePath() == null) {
            statement.x0(7);
        } else {
            statement.t(7, chat.getChatImageFilePath());
        }
        // Booleans are stored as 1 for true and 0 for false.
        statement.P(8, (long)(chat.isRead() ? 1 : 0));
        statement.P(9, (long)(chat.isPinned() ? 1 : 0));
        statement.P(10, (long)(chat.isCynelinChat() ? 1 : 0));
        statement.P(11, (long)(chat.isMuted() ? 1 : 0));
        statement.P(12, (long)(chat.isHidden() ? 1 : 0));
        statement.P(13, (long)(chat.getHasFailedMessages() ? 1 : 0));
        statement.P(14, (long)(chat.isDisplayedFailedMessageDialog() ? 1 : 0));
        if (chat.getServerChatId() == null) {
            statement.x0(15);
        } else {
            statement.t(15, chat.getServerChatId());
        }
        // WHERE clause argument
        if (chat.getId() == null) {
            statement.x0(16);
        } else {
            statement.t(16, chat.getId());
        }
    }
}
