package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * Placeholder 1 is the new is_hidden value and placeholder 2 the chat id.
 */
public final class SetHiddenByIdUpdate extends x_2 {
    public SetHiddenByIdUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Only the single chat row with this id is changed.
        return "UPDATE chat SET is_hidden = ? WHERE id = ?";
    }
}
