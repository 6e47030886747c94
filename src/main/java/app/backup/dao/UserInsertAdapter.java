/*
 * Binds one User per insert into the User table with INSERT OR IGNORE, covering the columns
 * getAllUsers reads by name. Eight fields are text that takes NULL when absent, except the
 * transfer mode, which is stored via name(); is_rcs_enabled is stored as 1 or 0.
 */
package app.backup.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cynelin.peristance.room.entity.User;

public final class UserInsertAdapter extends EntityInsertionAdapter {
    public UserInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // There is no nullif: all nine values are bound as given, so a user whose row would break
        // a constraint is skipped, not merged into the stored row.
        return "INSERT OR IGNORE INTO `User` (`phone_or_email`,`device_phone_or_email`,`device_phone_or_email_id`,`device_contact_id`,`message_transfer_mode`,`name`,`avatar`,`server_id`,`is_rcs_enabled`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object newValue) {
        final User entity = (User) newValue;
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
        final String _tmp;
        // The transfer mode is written with name(), which for the handled constants equals what
        // transferModeToString produces; a null mode throws NullPointerException.
        _tmp = entity.getMessageTransferMode().name();
        if (_tmp == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, _tmp);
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
        final int _tmp_1;
        _tmp_1 = entity.isRcsEnabled() ? 1 : 0;
        // 1 for true and 0 for false, which getAllUsers turns back into a boolean with != 0.
        statement.bindLong(9, _tmp_1);
    }
}
