/*
 * Shared Room statement that sets is_pinned for one chat; bind the flag value first, then the chat
 * id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetPinnedUpdate extends SharedSQLiteStatement {
    public SetPinnedUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET is_pinned = ? WHERE id = ?";
    }
}
