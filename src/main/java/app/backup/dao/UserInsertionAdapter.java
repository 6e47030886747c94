/*
 * Writes one User into the User table with INSERT OR REPLACE, so a row clashing with it on a
 * uniqueness constraint is replaced instead of failing. Room's EntityInsertionAdapter calls
 * createQuery to compile the statement and bind to fill its nine placeholders from a User before
 * running it. Parameter positions follow the column list: 1 is phone_or_email, 9 is
 * is_rcs_enabled.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.User;

public final class UserInsertionAdapter extends EntityInsertionAdapter {
    public UserInsertionAdapter(final RoomDatabase database) {
        super(database);
    }
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `User` (`phone_or_email`,`device_phone_or_email`,`device_phone_or_email_id`,`device_contact_id`,`message_transfer_mode`,`name`,`avatar`,`server_id`,`is_rcs_enabled`) VALUES (?,?,?,?,?,?,?,?,?)";
    }
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object value) {
        // The cast assumes callers pass a User; anything else throws ClassCastException here.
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
        // getMessageTransferMode must return non-null, because name() is called on it directly;
        // the stored text is the constant's name, e.g. SMS_MMS is written as "SMS_MMS".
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
        // The boolean is stored as an integer, true as 1 and false as 0, matching the nonzero
        // check the DAO's reads use.
        final int _tmp = entity.isRcsEnabled() ? 1 : 0;
        statement.bindLong(9, (long)_tmp);
    }
}
