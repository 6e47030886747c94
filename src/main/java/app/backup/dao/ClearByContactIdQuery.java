/*
 * Supplies SQL for a reusable statement that sets the device fields, name and avatar to '' on
 * every User row whose device_contact_id equals its one argument, keeping the rows.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearByContactIdQuery extends SharedSQLiteStatement {
    public ClearByContactIdQuery(final RoomDatabase database) {
        super(database);
    }
    @Override
    public final String createQuery() {
        final String query = "UPDATE User SET device_phone_or_email = '', device_phone_or_email_id = '', device_contact_id = '', name = '', avatar = '' WHERE device_contact_id = ?";
        return query;
    }
}
