package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * This matches on chat_group_id, so it sets user_ids for every chat in the group.
 */
public final class SetUserIdsUpdate extends x_2 {
    public SetUserIdsUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE chat SET user_ids = ? WHERE chat_group_id =?";
    }
}
