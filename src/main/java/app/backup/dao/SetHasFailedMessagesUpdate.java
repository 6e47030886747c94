package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * Placeholder 1 is the new has_failed_messages value and placeholder 2 the chat id.
 */
public final class SetHasFailedMessagesUpdate extends x_2 {
    public SetHasFailedMessagesUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE chat SET has_failed_messages = ? WHERE id = ?";
    }
}
