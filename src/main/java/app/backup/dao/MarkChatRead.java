/*
 * Defines one reusable SQL update that sets is_read to 1 on every message whose chat_id equals the
 * single bound parameter.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MarkChatRead extends SharedSQLiteStatement {
  public MarkChatRead(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE message SET is_read = 1 WHERE chat_id = ?";
    return _query;
  }
}
