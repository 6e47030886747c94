/*
 * Runs a message query against the dao's database and maps every row to a Message through its
 * seventeen-argument constructor. Column indices are looked up by name once, before the loop, so
 * the query may list its columns in any order but must include all seventeen names. The kind,
 * transfer mode, delivery status and sender id columns go through MessageConverters. The statement
 * is released at the end of call() on both the success path and the failure path, and a Sentry
 * child span times the read when a parent span exists.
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
 * Holds no state between calls apart from the dao and the statement, and call() releases the
 * statement before it returns or throws.
 */
public final class MessageListReader implements Callable<List<Message>> {
  /**
   * Only its __db field is used here; every conversion goes through static MessageConverters
   * methods.
   */
  public final MessagesDao_Impl dao;

  public final RoomSQLiteQuery query;

  public MessageListReader(MessagesDao_Impl dao, RoomSQLiteQuery _statement) {
    this.dao = dao;
    this.query = _statement;
  }

  /**
   * Returns rows in cursor order, or an empty list when there are no rows. On error the span is
   * marked, the cursor closed and the statement released, then the same exception is rethrown.
   */
  @Override
  public List<Message> call() throws Exception {
    // A span is opened only when Sentry.getSpan() returns a parent. Every later span call checks for null,
    // so a missing parent changes nothing about the read itself.
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _sentrySpan;
    if (_parentSpan != null) {
      _sentrySpan = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
    } else {
      _sentrySpan = null;
    }
    final RoomDatabase _db = this.dao.__db;
    final RoomSQLiteQuery _statement = this.query;
    // Opened outside the try blocks; both the failure path and the success path below close it.
    final Cursor _cursor = DBUtil.query(_db, _statement, false);
    final List<Message> _result;
    try {
      try {
        // The lookups sit inside the inner try, so a missing column name throws and is handled
        // like any other read failure. The span is marked INTERNAL_ERROR, the cursor is closed and
        // the statement is released.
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
        // The row count sets the list's size once, up front.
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
          // A NULL kind reaches parseMessageKind as null. The same NULL-to-null rule applies to
          // the transfer mode, delivery status and sender id columns before their converters run.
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
          // Any non-zero stored value counts as true, for example 1 or 2; only 0 gives false.
          _tmpIsCurrentUser = _tmp_2 != 0;
          final boolean _tmpIsRead;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
          _tmpIsRead = _tmp_3 != 0;
          final long _tmpDateRead;
          // The three date columns are read as raw longs with no NULL branch, unlike the text
          // columns.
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
          // Boxed so that a NULL link_data_id stays null; a plain int could not tell it apart from
          // a stored 0.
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
          // The arguments are positional, so their order must match the Message constructor
          // exactly. Swapping two adjacent booleans or longs would still compile.
          _item = new Message(_tmpId,_tmpChatId,_tmpKind,_tmpMessageTransferMode,_tmpIsCurrentUser,_tmpIsRead,_tmpDateRead,_tmpDateDelivered,_tmpTimestamp,_tmpDeliveryStatus,_tmpText,_tmpSenderName,_tmpSenderIds,_tmpServerId,_tmpLinkDataId,_tmpIsBookmarked,_tmpAutoResendTries);
          _result.add(_item);
        }
      } catch (Exception e) {
        // Only an Exception reaches this block; it tags the span before the outer handler cleans
        // up.
        if (_sentrySpan != null) {
          _sentrySpan.setStatus(SpanStatus.INTERNAL_ERROR);
          _sentrySpan.setThrowable(e);
        }
        throw e;
      }
    } catch (Throwable e) {
      // Any Throwable closes the cursor, ends the span with the status already set, and releases
      // the statement before rethrowing.
      _cursor.close();
      if (_sentrySpan != null) {
        _sentrySpan.finish();
      }
      _statement.release();
      throw e;
    }
    // The success path repeats the same cleanup in the same order, but finishes the span with OK.
    _cursor.close();
    if (_sentrySpan != null) {
      _sentrySpan.finish(SpanStatus.OK);
    }
    _statement.release();
    return _result;
  }
}
