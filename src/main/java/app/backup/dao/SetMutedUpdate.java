package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * Placeholder 1 is the new is_muted value and placeholder 2 the chat id.
 */
public final class SetMutedUpdate extends x_2 {
    public SetMutedUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE chat SET is_muted = ? WHERE id = ?";
    }
}
