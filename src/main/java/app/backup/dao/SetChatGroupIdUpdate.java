/*
 * Shared Room statement that sets chat_group_id for one chat row; bind the new group id first,
 * then the chat id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetChatGroupIdUpdate extends SharedSQLiteStatement {
    public SetChatGroupIdUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET chat_group_id = ? WHERE id = ?";
    }
}
