/*
 * Defines one reusable SQL update that adds one to a message's auto_resend_tries counter.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncrementResendTries extends SharedSQLiteStatement {
  public IncrementResendTries(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    // The counter is raised in SQL, so no read is needed; the only parameter is the message id,
    // and an id with no row updates nothing.
    final String _query = "UPDATE message SET auto_resend_tries = auto_resend_tries + 1 WHERE id = ?";
    return _query;
  }
}
