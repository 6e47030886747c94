/*
 * Runs one chat-list query against the dao's database and turns each cursor row into a
 * ChatDataItem, filling it one column at a time through its setters. The provider, chat type, kind
 * and transfer mode text columns are mapped through the MessagesDao_Impl helpers, and the user id
 * column through EntityConverters. When a Sentry parent span exists, the read is timed in a child
 * span whose status reflects success or failure. call() does not release the statement; finalize
 * releases it when the reader is collected.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.chatlist.ChatDataItem;
import app.persistence.converters.EntityConverters;

import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.ChatType;
import com.cynelin.peristance.room.entity.MessageKind;
import com.cynelin.peristance.room.entity.MessageProvider;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements Callable so the read can be handed to an executor; each call() opens a new cursor
 * from the same statement.
 */
public final class ChatListReader implements Callable<List<ChatDataItem>> {
  /**
   * Supplies the database through __db, and is passed as the first argument to toMessageProvider,
   * toChatType and toMessageKind.
   */
  public final MessagesDao_Impl dao;

  /**
   * Bound statement owned by this reader; it stays usable across calls because only finalize
   * releases it.
   */
  public final RoomSQLiteQuery query;

  public ChatListReader(MessagesDao_Impl dao, RoomSQLiteQuery _statement) {
    this.dao = dao;
    this.query = _statement;
  }

  /**
   * Builds the list in cursor order, so a query with no rows gives an empty list, not null. On any
   * failure the cursor is closed, the span is finished and the error is rethrown.
   */
  @Override
  public List<ChatDataItem> call() throws Exception {
    // The span is opened only when Sentry.getSpan() returns a parent. All span calls are null-guarded.
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _sentrySpan;
    if (_parentSpan != null) {
      _sentrySpan = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
    } else {
      _sentrySpan = null;
    }
    final RoomDatabase _db = this.dao.__db;
    final RoomSQLiteQuery _statement = this.query;
    // Opened before the try blocks, which close it on both the failure path and the success path.
    final Cursor _cursor = DBUtil.query(_db, _statement, false);
    final List<ChatDataItem> _result;
    try {
      try {
        // The row count sets the list's size up front, so adding rows never forces it to grow.
        _result = new ArrayList<ChatDataItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ChatDataItem _item;
          _item = new ChatDataItem();
          final String _tmpChatId;
          // Columns are read by position, so the SELECT behind this query must keep this column
          // order. A reordered query would fill the wrong fields without any error.
          if (_cursor.isNull(0)) {
            _tmpChatId = null;
          } else {
            _tmpChatId = _cursor.getString(0);
          }
          
          _item.setChatId(_tmpChatId);
          final MessageProvider _tmpMessageProvider;
          final String _tmp;
          // There is no NULL check here: the raw text goes straight to toMessageProvider along
          // with the dao. The chat type, transfer mode and kind columns are handled the same way.
          _tmp = _cursor.getString(1);
          _tmpMessageProvider = MessagesDao_Impl.toMessageProvider(dao, _tmp);
          
          _item.setMessageProvider(_tmpMessageProvider);
          final ChatType _tmpChatType;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(2);
          _tmpChatType = MessagesDao_Impl.toChatType(dao, _tmp_1);
          
          _item.setChatType(_tmpChatType);
          final List<String> _tmpUserIds;
          final String _tmp_2;
          if (_cursor.isNull(3)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(3);
          }
          // A NULL user id column reaches splitNonBlank as null; any other value is passed exactly
          // as read.
          _tmpUserIds = EntityConverters.splitNonBlank(_tmp_2);
          
          _item.setUserIds(_tmpUserIds);
          final String _tmpChatName;
          if (_cursor.isNull(4)) {
            _tmpChatName = null;
          } else {
            _tmpChatName = _cursor.getString(4);
          }
          
          _item.setChatName(_tmpChatName);
          final String _tmpChatImageFilePath;
          if (_cursor.isNull(5)) {
            _tmpChatImageFilePath = null;
          } else {
            _tmpChatImageFilePath = _cursor.getString(5);
          }
          
          _item.setChatImageFilePath(_tmpChatImageFilePath);
          final boolean _tmpIsRead;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(6);
          // Integer flags become booleans by a non-zero test: 0 gives false, and 1, or any other
          // value such as 2, gives true. The next five flags follow the same rule.
          _tmpIsRead = _tmp_3 != 0;
          
          _item.setRead(_tmpIsRead);
          final boolean _tmpIsPinned;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(7);
          _tmpIsPinned = _tmp_4 != 0;
          
          _item.setPinned(_tmpIsPinned);
          final boolean _tmpIsInAppChat;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(8);
          _tmpIsInAppChat = _tmp_5 != 0;
          
          _item.setInAppChat(_tmpIsInAppChat);
          final boolean _tmpIsMuted;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(9);
          _tmpIsMuted = _tmp_6 != 0;
          
          _item.setMuted(_tmpIsMuted);
          final boolean _tmpIsHidden;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(10);
          _tmpIsHidden = _tmp_7 != 0;
          
          _item.setHidden(_tmpIsHidden);
          final boolean _tmpHasFailedMessages;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(11);
          _tmpHasFailedMessages = _tmp_8 != 0;
          
          _item.setHasFailedMessages(_tmpHasFailedMessages);
          final String _tmpMessageId;
          // The index jumps from 11 to 13 here, and later from 14 to 16, so positions 12 and 15 of
          // the result are not mapped onto the item.
          if (_cursor.isNull(13)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(13);
          }
          
          _item.setMessageId(_tmpMessageId);
          final String _tmpIdOfTheLatestMessageUser;
          if (_cursor.isNull(14)) {
            _tmpIdOfTheLatestMessageUser = null;
          } else {
            _tmpIdOfTheLatestMessageUser = _cursor.getString(14);
          }
          
          _item.setIdOfTheLatestMessageUser(_tmpIdOfTheLatestMessageUser);
          final boolean _tmpIsRead_1;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(6);
          _tmpIsRead_1 = _tmp_9 != 0;
          
          _item.setRead(_tmpIsRead_1);
          final int _tmpNumberOfUnreadMessages;
          _tmpNumberOfUnreadMessages = _cursor.getInt(16);
          _item.setNumberOfUnreadMessages(_tmpNumberOfUnreadMessages);
          final String _tmpLastMessage;
          if (_cursor.isNull(17)) {
            _tmpLastMessage = null;
          } else {
            _tmpLastMessage = _cursor.getString(17);
          }
          
          _item.setLastMessage(_tmpLastMessage);
          final long _tmpLastMessageTimestamp;
          _tmpLastMessageTimestamp = _cursor.getLong(18);
          _item.setLastMessageTimestamp(_tmpLastMessageTimestamp);
          final TransferMode _tmpMessageTransferMode;
          final String _tmp_10;
          _tmp_10 = _cursor.getString(19);
          // Unlike the other three converter helpers, toTransferMode is static and does not
          // receive the dao.
          _tmpMessageTransferMode = MessagesDao_Impl.toTransferMode(_tmp_10);
          
          _item.setMessageTransferMode(_tmpMessageTransferMode);
          final MessageKind _tmpKind;
          final String _tmp_11;
          _tmp_11 = _cursor.getString(20);
          _tmpKind = MessagesDao_Impl.toMessageKind(dao, _tmp_11);
          
          _item.setKind(_tmpKind);
          _result.add(_item);
        }
      } catch (Exception e) {
        // Catches Exception only, to tag the span with INTERNAL_ERROR and the cause before
        // rethrowing to the outer handler.
        if (_sentrySpan != null) {
          _sentrySpan.setStatus(SpanStatus.INTERNAL_ERROR);
          _sentrySpan.setThrowable(e);
        }
        throw e;
      }
    } catch (Throwable e) {
      // Catches any Throwable, so the cursor is closed and the span finished even for an Error.
      // finish() takes no status here, so it keeps whatever the inner handler set.
      _cursor.close();
      if (_sentrySpan != null) {
        _sentrySpan.finish();
      }
      throw e;
    }
    _cursor.close();
    if (_sentrySpan != null) {
      _sentrySpan.finish(SpanStatus.OK);
    }
    return _result;
  }

  /**
   * Releases the statement when the reader is garbage-collected. call() never releases it, so
   * repeated calls reuse the same bound statement until then.
   */
  @Override
  public final void finalize() {
    query.release();
  }
}
