/*
 * Shared Room statement that sets is_muted for one chat; bind the flag value first, then the chat
 * id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetMutedUpdate extends SharedSQLiteStatement {
    public SetMutedUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET is_muted = ? WHERE id = ?";
    }
}
