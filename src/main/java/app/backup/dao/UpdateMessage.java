/*
 * Writes every column of an existing Message row back from an entity, matching the row by its id.
 * bind fills the 17 SET placeholders in column order, using the same conversions as the insert
 * path: NULL for absent text, enum names, 1 or 0 for booleans, and a joined sender id string. It
 * then binds the id again for the WHERE clause. A message with no matching row changes nothing,
 * because this is an update, not an insert.
 */
package app.backup.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.persistence.converters.MessageConverters;

import com.cynelin.peristance.room.entity.Message;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateMessage extends EntityDeletionOrUpdateAdapter<Message> {
  public UpdateMessage(@NonNull final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    // There are 18 placeholders: 17 in SET and one in WHERE. OR REPLACE means that if the written
    // values clash with another row's unique key, that other row is deleted so the update can go
    // through.
    return "UPDATE OR REPLACE `Message` SET `id` = ?,`chat_id` = ?,`kind` = ?,`message_transfer_mode` = ?,`is_current_user` = ?,`is_read` = ?,`date_read` = ?,`date_delivered` = ?,`timestamp` = ?,`delivery_status` = ?,`text` = ?,`sender_name` = ?,`sender_ids` = ?,`server_id` = ?,`link_data_id` = ?,`is_bookmarked` = ?,`auto_resend_tries` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Message entity) {
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getId());
    }
    if (entity.getChatId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getChatId());
    }
    // Kind, transfer mode and delivery status must be non-null, because name() is called on each.
    final String _tmp = entity.getKind().name();
    if (_tmp == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, _tmp);
    }
    final String _tmp_1 = entity.getMessageTransferMode().name();
    if (_tmp_1 == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, _tmp_1);
    }
    final int _tmp_2 = entity.isCurrentUser() ? 1 : 0;
    statement.bindLong(5, _tmp_2);
    final int _tmp_3 = entity.isRead() ? 1 : 0;
    statement.bindLong(6, _tmp_3);
    statement.bindLong(7, entity.getDateRead());
    statement.bindLong(8, entity.getDateDelivered());
    statement.bindLong(9, entity.getTimestamp());
    final String _tmp_4 = entity.getDeliveryStatus().name();
    if (_tmp_4 == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, _tmp_4);
    }
    if (entity.getText() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getText());
    }
    if (entity.getSenderName() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getSenderName());
    }
    // Sender ids are joined into one string by MessageConverters and bound with no null check.
    final String _tmp_5 = MessageConverters.joinCommaSeparated(entity.getSenderIds());
    statement.bindString(13, _tmp_5);
    if (entity.getServerId() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getServerId());
    }
    if (entity.getLinkDataId() == null) {
      statement.bindNull(15);
    } else {
      statement.bindLong(15, entity.getLinkDataId());
    }
    final int _tmp_6 = entity.isBookmarked() ? 1 : 0;
    statement.bindLong(16, _tmp_6);
    statement.bindLong(17, entity.getAutoResendTries());
    // Placeholder 18 repeats the entity's id, so the row is found by the same id that SET writes
    // and its key stays the same. A null id matches no row, because id = NULL is never true.
    if (entity.getId() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getId());
    }
  }
}
