package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * This rewrites the id of every chat row in the given group.
 */
public final class UpdateIdByChatGroupIdUpdate extends x_2 {
    public UpdateIdByChatGroupIdUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Placeholder 1 is the new id and placeholder 2 the group to match.
        return "UPDATE chat set id = ? WHERE chat_group_id = ? ";
    }
}
