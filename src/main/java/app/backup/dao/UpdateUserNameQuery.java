/*
 * Supplies SQL for a reusable statement that renames User rows matching both phone_or_email and
 * message_transfer_mode; arguments bind as name, phone_or_email, mode.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateUserNameQuery extends SharedSQLiteStatement {
    public UpdateUserNameQuery(final RoomDatabase database) {
        super(database);
    }
    @Override
    public final String createQuery() {
        final String query = "UPDATE user SET name = ? where phone_or_email = ? and message_transfer_mode = ? ";
        return query;
    }
}
