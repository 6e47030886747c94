/*
 * Shared Room statement that replaces user_ids on every chat row with the given chat_group_id;
 * bind the joined id string first, then the group id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetUserIdsUpdate extends SharedSQLiteStatement {
    public SetUserIdsUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET user_ids = ? WHERE chat_group_id =?";
    }
}
