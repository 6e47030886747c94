/*
 * Defines one reusable SQL update that replaces a message's timestamp; callers bind the new
 * timestamp first and the message id second.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateMessageTimestamp extends SharedSQLiteStatement {
  public UpdateMessageTimestamp(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE message SET timestamp = ? WHERE id = ?";
    return _query;
  }
}
