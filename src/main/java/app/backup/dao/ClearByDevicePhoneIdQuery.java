package app.backup.dao;

public final class ClearByDevicePhoneIdQuery extends y4.x_2 {
    public ClearByDevicePhoneIdQuery(final y4.o_2 database) {
        super(database);
    }
    @Override
    public final String c() {
        // Same clearing as ClearByContactIdQuery, matched on device_phone_or_email_id. Cleared
        // rows lose that id as well, so the same argument cannot match them again.
        final String query = "UPDATE User SET device_phone_or_email = '', device_phone_or_email_id = '', device_contact_id = '', name = '', avatar = '' WHERE device_phone_or_email_id = ?";
        return query;
    }
}
