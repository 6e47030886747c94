/*
 * Defines one reusable SQL update that gives a new id to a message still in SENDING status,
 * matched by timestamp and transfer mode. If several rows match, all of them get the new id.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateMessageId extends SharedSQLiteStatement {
  public UpdateMessageId(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE message SET id = ? WHERE timestamp = ? AND delivery_status = 'SENDING' AND message_transfer_mode = ?";
    return _query;
  }
}
