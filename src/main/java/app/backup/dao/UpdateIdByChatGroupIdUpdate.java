/*
 * Shared Room statement that changes the primary id of rows matching a chat_group_id; bind the new
 * id first, then the group id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateIdByChatGroupIdUpdate extends SharedSQLiteStatement {
    public UpdateIdByChatGroupIdUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat set id = ? WHERE chat_group_id = ? ";
    }
}
