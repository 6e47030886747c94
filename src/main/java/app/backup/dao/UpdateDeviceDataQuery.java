package app.backup.dao;

public final class UpdateDeviceDataQuery extends y4.x_2 {
    public UpdateDeviceDataQuery(final y4.o_2 database) {
        super(database);
    }
    @Override
    public final String c() {
        // Parameter order: device_phone_or_email, name, avatar, then device_contact_id and
        // message_transfer_mode for the match. Lowercase user names the same table, because SQLite
        // ignores identifier case.
        final String query = "UPDATE user SET device_phone_or_email = ?, name = ?, avatar = ? where device_contact_id = ? and message_transfer_mode = ? ";
        return query;
    }
}
