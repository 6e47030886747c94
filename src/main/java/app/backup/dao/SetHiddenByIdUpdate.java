/*
 * Shared Room statement that sets is_hidden for one chat by id; bind the flag value first, then
 * the chat id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetHiddenByIdUpdate extends SharedSQLiteStatement {
    public SetHiddenByIdUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET is_hidden = ? WHERE id = ?";
    }
}
