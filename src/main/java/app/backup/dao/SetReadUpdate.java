/*
 * Shared Room statement that sets is_read for one chat; bind the flag value first, then the chat
 * id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetReadUpdate extends SharedSQLiteStatement {
    public SetReadUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET is_read = ? WHERE id = ?";
    }
}
