package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * Placeholder 1 is the new group id and placeholder 2 the chat id.
 */
public final class SetChatGroupIdUpdate extends x_2 {
    public SetChatGroupIdUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE chat SET chat_group_id = ? WHERE id = ?";
    }
}
