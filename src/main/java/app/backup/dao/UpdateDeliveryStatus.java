/*
 * Defines one reusable SQL update that writes a message's delivery_status; callers bind the new
 * status first and the message id second.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateDeliveryStatus extends SharedSQLiteStatement {
  public UpdateDeliveryStatus(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE message SET delivery_status = ? WHERE id = ?";
    return _query;
  }
}
