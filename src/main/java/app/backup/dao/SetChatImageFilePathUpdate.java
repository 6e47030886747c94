package app.backup.dao;

import y4.o_2;
import y4.x_2;

/**
 * Placeholder 1 is the new path and placeholder 2 the chat id.
 */
public final class SetChatImageFilePathUpdate extends x_2 {
    public SetChatImageFilePathUpdate(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE chat SET chat_image_file_path = ? WHERE id = ?";
    }
}
