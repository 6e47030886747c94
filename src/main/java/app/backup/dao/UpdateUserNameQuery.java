package app.backup.dao;

public final class UpdateUserNameQuery extends y4.x_2 {
    public UpdateUserNameQuery(final y4.o_2 database) {
        super(database);
    }
    @Override
    public final String c() {
        // Parameter order: name first, then phone_or_email and message_transfer_mode for the
        // match.
        final String query = "UPDATE user SET name = ? where phone_or_email = ? and message_transfer_mode = ? ";
        return query;
    }
}
