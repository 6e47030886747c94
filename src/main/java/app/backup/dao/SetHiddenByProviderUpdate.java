package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * This changes every chat of one provider, not a single row.
 */
public final class SetHiddenByProviderUpdate extends x_2 {
    public SetHiddenByProviderUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Placeholder 2 is compared with the stored text of message_provider.
        return "UPDATE chat SET is_hidden = ? WHERE message_provider = ?";
    }
}
