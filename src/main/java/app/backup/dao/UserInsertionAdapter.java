package app.backup.dao;

import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.User;

/**
 * Binds a User into the INSERT OR REPLACE below. Parameter positions follow the column list, from
 * 1 (phone_or_email) to 9 (is_rcs_enabled).
 */
public final class UserInsertionAdapter extends y4.i_2 {
    public UserInsertionAdapter(final y4.o_2 database) {
        super(database);
    }
    @Override
    public final String c() {
        // OR REPLACE deletes any row that breaks a uniqueness constraint and then inserts.
        // Inserting an existing key therefore overwrites every column, including those bound as
        // null.
        return "INSERT OR REPLACE INTO `User` (`phone_or_email`,`device_phone_or_email`,`device_phone_or_email_id`,`device_contact_id`,`message_transfer_mode`,`name`,`avatar`,`server_id`,`is_rcs_enabled`) VALUES (?,?,?,?,?,?,?,?,?)";
    }
    @Override
    public final void i(final c5.e_2 statement, final Object value) {
        final User entity = (User) value;
        if (entity.getPhoneOrEmail() == null) {
            statement.x0(1);
        } else {
            statement.t(1, entity.getPhoneOrEmail());
        }
        if (entity.getDevicePhoneOrEmail() == null) {
            statement.x0(2);
        } else {
            statement.t(2, entity.getDevicePhoneOrEmail());
        }
        if (entity.getDevicePhoneOrEmailId() == null) {
            statement.x0(3);
        } else {
            statement.t(3, entity.getDevicePhoneOrEmailId());
        }
        if (entity.getDeviceContactId() == null) {
            statement.x0(4);
        } else {
            statement.t(4, entity.getDeviceContactId());
        }
        // The mode must be non-null, because name() is called on it directly. The stored text is
        // the constant's name, matching transferModeToString.
        final TransferMode messageTransferMode = entity.getMessageTransferMode();
        final String messageTransferModeStr = messageTransferMode.name();
        if (messageTransferModeStr == null) {
            statement.x0(5);
        } else {
            statement.t(5, messageTransferModeStr);
        }
        if (entity.getName() == null) {
            statement.x0(6);
        } else {
            statement.t(6, entity.getName());
        }
        if (entity.getAvatar() == null) {
            statement.x0(7);
        } else {
            statement.t(7, entity.getAvatar());
        }
        if (entity.getServerId() == null) {
            statement.x0(8);
        } else {
            statement.t(8, entity.getServerId());
        }
        // Booleans are stored as 1 or 0.
        final int _tmp = entity.isRcsEnabled() ? 1 : 0;
        statement.P(9, (long)_tmp);
    }
}
