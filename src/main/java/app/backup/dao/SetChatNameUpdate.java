/*
 * Shared Room statement that renames one chat by id; bind the new name first, then the chat id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetChatNameUpdate extends SharedSQLiteStatement {
    public SetChatNameUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET chat_name = ? WHERE id = ?";
    }
}
