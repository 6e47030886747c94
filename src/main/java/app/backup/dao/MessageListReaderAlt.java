/*
 * Reads a message query from the dao's database and builds one Message per row with the entity's
 * seventeen-argument constructor. Its body is the same as MessageListReader's, so any change to
 * the Message columns or constructor has to be made in both. Each column index is looked up by
 * name before the loop, which lets the query order its columns freely but requires all seventeen
 * names. Converted columns go through MessageConverters, and the statement is released before
 * call() returns or throws.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.persistence.converters.MessageConverters;

import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.Message;
import com.cynelin.peristance.room.entity.MessageKind;
import com.cynelin.peristance.room.entity.MessageStatus;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps only the dao and the statement, and the statement does not outlive a call because call()
 * releases it.
 */
public final class MessageListReaderAlt implements Callable<List<Message>> {
  /**
   * Source of __db; no dao converter is called here.
   */
  public final MessagesDao_Impl dao;

  public final RoomSQLiteQuery query;

  public MessageListReaderAlt(MessagesDao_Impl dao, RoomSQLiteQuery _statement) {
    this.dao = dao;
    this.query = _statement;
  }

  /**
   * Produces a list in cursor order, empty when the query matches nothing. On failure the original
   * exception is rethrown after cleanup.
   */
  @Override
  public List<Message> call() throws Exception {
    // The span exists only if Sentry.getSpan() yields a parent. All span calls below are null-guarded, so
    // the read works the same without one.
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _sentrySpan;
    if (_parentSpan != null) {
      _sentrySpan = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
    } else {
      _sentrySpan = null;
    }
    final RoomDatabase _db = this.dao.__db;
    final RoomSQLiteQuery _statement = this.query;
    // Opened before the try blocks, which close it whichever way the read ends.
    final Cursor _cursor = DBUtil.query(_db, _statement, false);
    final List<Message> _result;
    try {
      try {
        // The lookups sit inside the inner try. If a name is absent, getColumnIndexOrThrow throws,
        // and the span is marked INTERNAL_ERROR before the cursor is closed and the statement
        // released.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
        final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
        final int _cursorIndexOfMessageTransferMode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
        final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_user");
        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
        final int _cursorIndexOfDateRead = CursorUtil.getColumnIndexOrThrow(_cursor, "date_read");
        final int _cursorIndexOfDateDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "date_delivered");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
        final int _cursorIndexOfSenderIds = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_ids");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfLinkDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "link_data_id");
        final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
        final int _cursorIndexOfAutoResendTries = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_resend_tries");
        // The initial capacity is the number of rows.
        _result = new ArrayList<Message>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Message _item;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpChatId;
          if (_cursor.isNull(_cursorIndexOfChatId)) {
            _tmpChatId = null;
          } else {
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
          }
          final MessageKind _tmpKind;
          final String _tmp;
          // NULL text stays null on its way into parseMessageKind, as it does for the transfer
          // mode, delivery status and sender id columns.
          if (_cursor.isNull(_cursorIndexOfKind)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfKind);
          }
          _tmpKind = MessageConverters.parseMessageKind(_tmp);
          final TransferMode _tmpMessageTransferMode;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfMessageTransferMode)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfMessageTransferMode);
          }
          _tmpMessageTransferMode = MessageConverters.parseTransferMode(_tmp_1);
          final boolean _tmpIsCurrentUser;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
          // Stored flags map by a non-zero test: a stored 0 gives false, and a stored 1 or 5 gives
          // true. is_read and is_bookmarked follow the same rule.
          _tmpIsCurrentUser = _tmp_2 != 0;
          final boolean _tmpIsRead;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
          _tmpIsRead = _tmp_3 != 0;
          final long _tmpDateRead;
          // The date and timestamp columns have no NULL branch; their raw long values are used as
          // they are.
          _tmpDateRead = _cursor.getLong(_cursorIndexOfDateRead);
          final long _tmpDateDelivered;
          _tmpDateDelivered = _cursor.getLong(_cursorIndexOfDateDelivered);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final MessageStatus _tmpDeliveryStatus;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfDeliveryStatus);
          }
          _tmpDeliveryStatus = MessageConverters.parseMessageStatus(_tmp_4);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final String _tmpSenderName;
          if (_cursor.isNull(_cursorIndexOfSenderName)) {
            _tmpSenderName = null;
          } else {
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
          }
          final List<String> _tmpSenderIds;
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfSenderIds)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfSenderIds);
          }
          _tmpSenderIds = MessageConverters.splitNonBlankList(_tmp_5);
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          final Integer _tmpLinkDataId;
          // An Integer rather than an int keeps a NULL link_data_id distinct from a stored 0.
          if (_cursor.isNull(_cursorIndexOfLinkDataId)) {
            _tmpLinkDataId = null;
          } else {
            _tmpLinkDataId = _cursor.getInt(_cursorIndexOfLinkDataId);
          }
          final boolean _tmpIsBookmarked;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsBookmarked);
          _tmpIsBookmarked = _tmp_6 != 0;
          final int _tmpAutoResendTries;
          _tmpAutoResendTries = _cursor.getInt(_cursorIndexOfAutoResendTries);
          // This constructor call is positional, so the argument order must track Message's
          // parameter order. Swapping two parameters of the same type would still compile.
          _item = new Message(_tmpId,_tmpChatId,_tmpKind,_tmpMessageTransferMode,_tmpIsCurrentUser,_tmpIsRead,_tmpDateRead,_tmpDateDelivered,_tmpTimestamp,_tmpDeliveryStatus,_tmpText,_tmpSenderName,_tmpSenderIds,_tmpServerId,_tmpLinkDataId,_tmpIsBookmarked,_tmpAutoResendTries);
          _result.add(_item);
        }
      } catch (Exception e) {
        // Exception only: the status and cause are attached to the span, and the exception goes on
        // to the outer handler.
        if (_sentrySpan != null) {
          _sentrySpan.setStatus(SpanStatus.INTERNAL_ERROR);
          _sentrySpan.setThrowable(e);
        }
        throw e;
      }
    } catch (Throwable e) {
      // The Throwable handler runs for Errors too, so the cursor, span and statement are all
      // cleaned up on the failure path. finish() keeps the status set earlier.
      _cursor.close();
      if (_sentrySpan != null) {
        _sentrySpan.finish();
      }
      _statement.release();
      throw e;
    }
    // On success the cursor is closed, the span is finished as OK, and then the statement is
    // released.
    _cursor.close();
    if (_sentrySpan != null) {
      _sentrySpan.finish(SpanStatus.OK);
    }
    _statement.release();
    return _result;
  }
}
