/*
 * Defines one reusable SQL update that sets a message's is_bookmarked flag; callers bind the new
 * flag value first and the message id second.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateBookmark extends SharedSQLiteStatement {
  public UpdateBookmark(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE message SET is_bookmarked = ? WHERE id = ?";
    return _query;
  }
}
