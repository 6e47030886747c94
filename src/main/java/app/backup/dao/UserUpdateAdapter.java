/*
 * Rewrites one stored User from an in-memory User with UPDATE OR REPLACE. Room's
 * EntityDeletionOrUpdateAdapter compiles createQuery's SQL and calls bind to fill eleven
 * placeholders: the first nine set every column, and the last two pick the target row by
 * phone_or_email and message_transfer_mode. Both groups are read from the same User, so the row
 * updated is the one already stored under that User's own pair.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.User;

public final class UserUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public UserUpdateAdapter(final RoomDatabase database) {
        super(database);
    }
    @Override
    public final String createQuery() {
        // If no row has the given pair, the UPDATE changes nothing and reports zero rows; OR
        // REPLACE only matters when the new values clash with another row on a uniqueness
        // constraint.
        return "UPDATE OR REPLACE `User` SET `phone_or_email` = ?,`device_phone_or_email` = ?,`device_phone_or_email_id` = ?,`device_contact_id` = ?,`message_transfer_mode` = ?,`name` = ?,`avatar` = ?,`server_id` = ?,`is_rcs_enabled` = ? WHERE `phone_or_email` = ? AND `message_transfer_mode` = ?";
    }
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object value) {
        final User entity = (User) value;
        if (entity.getPhoneOrEmail() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getPhoneOrEmail());
        }
        if (entity.getDevicePhoneOrEmail() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getDevicePhoneOrEmail());
        }
        if (entity.getDevicePhoneOrEmailId() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getDevicePhoneOrEmailId());
        }
        if (entity.getDeviceContactId() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getDeviceContactId());
        }
        final TransferMode messageTransferMode = entity.getMessageTransferMode();
        // Calls name() with no null check, so the User must carry a transfer mode; SMS_MMS binds
        // "SMS_MMS".
        final String messageTransferModeStr = messageTransferMode.name();
        if (messageTransferModeStr == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, messageTransferModeStr);
        }
        if (entity.getName() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getName());
        }
        if (entity.getAvatar() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getAvatar());
        }
        if (entity.getServerId() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getServerId());
        }
        final int _tmp = entity.isRcsEnabled() ? 1 : 0;
        statement.bindLong(9, (long)_tmp);
        // Parameters 10 and 11 repeat values 1 and 5; e.g. a User keyed "id1" with SMS_MMS updates
        // only the row stored under that same pair.
        if (entity.getPhoneOrEmail() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getPhoneOrEmail());
        }
        final TransferMode messageTransferMode2 = entity.getMessageTransferMode();
        final String messageTransferModeStr2 = messageTransferMode2.name();
        if (messageTransferModeStr2 == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, messageTransferModeStr2);
        }
    }
}
