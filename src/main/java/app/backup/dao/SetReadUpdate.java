package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * Placeholder 1 is the new is_read value and placeholder 2 the chat id.
 */
public final class SetReadUpdate extends x_2 {
    public SetReadUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE chat SET is_read = ? WHERE id = ?";
    }
}
