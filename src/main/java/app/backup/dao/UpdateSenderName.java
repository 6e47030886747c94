/*
 * Defines one reusable SQL update that renames a sender on every message whose stored sender_ids
 * string and transfer mode equal the bound values. The comparison is on the whole joined string.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateSenderName extends SharedSQLiteStatement {
  public UpdateSenderName(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE message SET sender_name = ? where sender_ids = ? and message_transfer_mode = ? ";
    return _query;
  }
}
