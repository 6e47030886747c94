package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * Placeholder 1 is the new name and placeholder 2 the chat id.
 */
public final class SetChatNameUpdate extends x_2 {
    public SetChatNameUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Only the single chat row with this id is changed.
        return "UPDATE chat SET chat_name = ? WHERE id = ?";
    }
}
