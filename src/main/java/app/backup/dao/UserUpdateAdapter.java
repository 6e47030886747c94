package app.backup.dao;

import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.User;

/**
 * Binds a User into the UPDATE below. Positions 1–9 set every column, and 10 and 11 repeat
 * phone_or_email and the mode for the WHERE clause.
 */
public final class UserUpdateAdapter extends y4.i_2 {
    public UserUpdateAdapter(final y4.o_2 database) {
        super(database);
    }
    @Override
    public final String c() {
        // The WHERE clause uses the entity's own phone_or_email and mode. Those two columns are
        // rewritten with the same values, so only the other columns change. An entity with no
        // matching row updates nothing.
        return "UPDATE OR REPLACE `User` SET `phone_or_email` = ?,`device_phone_or_email` = ?,`device_phone_or_email_id` = ?,`device_contact_id` = ?,`message_transfer_mode` = ?,`name` = ?,`avatar` = ?,`server_id` = ?,`is_rcs_enabled` = ? WHERE `phone_or_email` = ? AND `message_transfer_mode` = ?";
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
        final int _tmp = entity.isRcsEnabled() ? 1 : 0;
        statement.P(9, (long)_tmp);
        // This must hold the same value as position 1, or the update would target a row other than
        // the one whose values it writes.
        if (entity.getPhoneOrEmail() == null) {
            statement.x0(10);
        } else {
            statement.t(10, entity.getPhoneOrEmail());
        }
        // name() is called on the mode a second time, so the mode must be non-null here too.
        final TransferMode messageTransferMode2 = entity.getMessageTransferMode();
        final String messageTransferModeStr2 = messageTransferMode2.name();
        if (messageTransferModeStr2 == null) {
            statement.x0(11);
        } else {
            statement.t(11, messageTransferModeStr2);
        }
    }
}
