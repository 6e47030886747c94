/*
 * Binds one Message per insert to the seventeen placeholders of an INSERT OR IGNORE into Message,
 * the columns getMessages reads back by name. Enum fields are stored as their constant names,
 * sender ids as one text from MessageConverters.joinCommaSeparated, flags as 1 or 0, and the link
 * data reference as NULL when it is absent.
 */
package app.backup.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.persistence.converters.MessageConverters;

import com.cynelin.peristance.room.entity.Message;

public final class MessageInsertAdapter extends EntityInsertionAdapter {
    public MessageInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // The id is text and has no nullif, so a message that breaks a constraint, such as a
        // repeated key, is skipped by OR IGNORE rather than replacing the stored one.
        return "INSERT OR IGNORE INTO `Message` (`id`,`chat_id`,`kind`,`message_transfer_mode`,`is_current_user`,`is_read`,`date_read`,`date_delivered`,`timestamp`,`delivery_status`,`text`,`sender_name`,`sender_ids`,`server_id`,`link_data_id`,`is_bookmarked`,`auto_resend_tries`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object newValue) {
        final Message entity = (Message) newValue;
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
        final String _tmp;
        // Kind, transfer mode and delivery status are all read through name() with no null guard,
        // so any one of them being null throws NullPointerException.
        _tmp = entity.getKind().name();
        if (_tmp == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = entity.getMessageTransferMode().name();
        if (_tmp_1 == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = entity.isCurrentUser() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isRead() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        // Both dates and the timestamp are primitive longs, so they are always bound and never
        // NULL.
        statement.bindLong(7, entity.getDateRead());
        statement.bindLong(8, entity.getDateDelivered());
        statement.bindLong(9, entity.getTimestamp());
        final String _tmp_4;
        _tmp_4 = entity.getDeliveryStatus().name();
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
        final String _tmp_5;
        // The joined sender id text is bound with bindString and has no NULL branch.
        _tmp_5 = MessageConverters.joinCommaSeparated(entity.getSenderIds());
        statement.bindString(13, _tmp_5);
        if (entity.getServerId() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.getServerId());
        }
        // An absent link data id becomes NULL; a present one, e.g. 4, is widened from int to long.
        if (entity.getLinkDataId() == null) {
            statement.bindNull(15);
        } else {
            statement.bindLong(15, entity.getLinkDataId().intValue());
        }
        final int _tmp_6;
        _tmp_6 = entity.isBookmarked() ? 1 : 0;
        statement.bindLong(16, _tmp_6);
        // The resend count is a primitive int and is always bound.
        statement.bindLong(17, entity.getAutoResendTries());
    }
}
