/*
 * Defines one reusable SQL update that sets a message's is_read flag; callers bind the flag first
 * and the message id second.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateReadStatus extends SharedSQLiteStatement {
  public UpdateReadStatus(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE message SET is_read = ? WHERE id = ?";
    return _query;
  }
}
