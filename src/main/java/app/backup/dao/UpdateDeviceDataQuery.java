/*
 * Supplies SQL for a reusable statement that sets device_phone_or_email, name and avatar on User
 * rows matching a device_contact_id and a transfer mode; its five arguments bind in that order.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDeviceDataQuery extends SharedSQLiteStatement {
    public UpdateDeviceDataQuery(final RoomDatabase database) {
        super(database);
    }
    @Override
    public final String createQuery() {
        final String query = "UPDATE user SET device_phone_or_email = ?, name = ?, avatar = ? where device_contact_id = ? and message_transfer_mode = ? ";
        return query;
    }
}
