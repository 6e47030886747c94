/*
 * Supplies SQL for a reusable statement that sets the device fields, name and avatar to '' on
 * every User row whose device_phone_or_email_id equals its one argument; phone_or_email and mode
 * stay.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearByDevicePhoneIdQuery extends SharedSQLiteStatement {
    public ClearByDevicePhoneIdQuery(final RoomDatabase database) {
        super(database);
    }
    @Override
    public final String createQuery() {
        final String query = "UPDATE User SET device_phone_or_email = '', device_phone_or_email_id = '', device_contact_id = '', name = '', avatar = '' WHERE device_phone_or_email_id = ?";
        return query;
    }
}
