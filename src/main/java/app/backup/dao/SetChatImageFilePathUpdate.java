/*
 * Shared Room statement that sets chat_image_file_path on one chat row by id; bind the new path
 * first, then the chat id.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetChatImageFilePathUpdate extends SharedSQLiteStatement {
    public SetChatImageFilePathUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat SET chat_image_file_path = ? WHERE id = ?";
    }
}
