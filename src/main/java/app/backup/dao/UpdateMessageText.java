/*
 * Defines one reusable SQL update that replaces a message's text; callers bind the new text first
 * and the message id second.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateMessageText extends SharedSQLiteStatement {
  public UpdateMessageText(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE message SET text = ? WHERE id = ?";
    return _query;
  }
}
