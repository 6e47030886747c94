/*
 * Shared Room statement that sets has_failed_messages for one chat; bind the flag value first,
 * then the chat id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetHasFailedMessagesUpdate extends SharedSQLiteStatement {
    public SetHasFailedMessagesUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET has_failed_messages = ? WHERE id = ?";
    }
}
