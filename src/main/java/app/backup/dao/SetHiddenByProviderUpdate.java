/*
 * Shared Room statement that sets is_hidden on every chat of one provider; the second argument
 * must match the enum name stored in message_provider.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetHiddenByProviderUpdate extends SharedSQLiteStatement {
    public SetHiddenByProviderUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET is_hidden = ? WHERE message_provider = ?";
    }
}
