/*
 * Loads messages together with their link data, reactions and media, all inside one database
 * transaction. A first pass over the cursor collects keys: each non-NULL link_data_id goes into a
 * LongSparseArray with a null placeholder, and each message id gets an empty list in the reaction
 * map and the media map. After the cursor is rewound, those containers are handed to the dao's
 * fetchLinkData, fetchReactions and fetchMediaData. A second pass then builds each Message and
 * pairs it with whatever the containers hold for its keys. The transaction is marked successful
 * only when both passes finish, and the statement is released only in finalize.
 */
package app.backup.dao;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.persistence.converters.MessageConverters;

import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.LinkData;
import com.cynelin.peristance.room.entity.MediaData;
import com.cynelin.peristance.room.entity.Message;
import com.cynelin.peristance.room.entity.MessageKind;
import com.cynelin.peristance.room.entity.MessageStatus;
import com.cynelin.peristance.room.entity.MessageWithData;
import com.cynelin.peristance.room.entity.Reaction;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A Callable whose call() may run more than once on the same statement, since only finalize
 * releases it.
 */
public final class MessageWithDataListReader implements Callable<List<MessageWithData>> {
  /**
   * Provides the database through __db, plus the three fetch methods that receive the related-row
   * containers.
   */
  public final MessagesDao_Impl dao;

  /**
   * Bound statement owned by this reader until finalize releases it.
   */
  public final RoomSQLiteQuery query;

  public MessageWithDataListReader(MessagesDao_Impl dao, RoomSQLiteQuery _statement) {
    this.dao = dao;
    this.query = _statement;
  }

  /**
   * Returns one MessageWithData per cursor row, in cursor order. A row whose columns are all NULL
   * still yields an item, with a null message. Failures are recorded on the span and rethrown once
   * the transaction ends.
   */
  @Override
  public List<MessageWithData> call() throws Exception {
    // A span is opened only when Sentry.getSpan() returns a parent. Every later span call is null-guarded.
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _sentrySpan;
    if (_parentSpan != null) {
      _sentrySpan = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
    } else {
      _sentrySpan = null;
    }
    final RoomDatabase _db = this.dao.__db;
    // _db.beginTransaction() is paired with _db.endTransaction() in the outer finally, which runs whether the read succeeds or
    // throws. _db.setTransactionSuccessful() is reached only after every row is built.
    _db.beginTransaction();
    try {
      try {
        final RoomSQLiteQuery _statement = this.query;
        // The cursor is opened after the transaction begins, so the key pass, the three fetches
        // and the build pass all run inside that one transaction.
        final Cursor _cursor = DBUtil.query(_db, _statement, true);
        try {
          // Indices are looked up by name. A missing column throws here, inside the transaction,
          // which then ends without being marked successful.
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
          // Keys are link_data_id values; the values stay null until the array is handed to
          // fetchLinkData.
          final LongSparseArray<LinkData> _longSparseArrayLinkData = new LongSparseArray<LinkData>();
          // Keyed by the message id text; each list is later shared by every row with that id.
          final ArrayMap<String, ArrayList<Reaction>> _collectionReactions = new ArrayMap<String, ArrayList<Reaction>>();
          final ArrayMap<String, ArrayList<MediaData>> _collectionMediaData = new ArrayMap<String, ArrayList<MediaData>>();
          // Collect the keys of the related rows first, then load them in bulk.
          while (_cursor.moveToNext()) {
            // A row with a NULL link_data_id adds no key, so no link lookup is requested for it.
            if (!_cursor.isNull(_cursorIndexOfLinkDataId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfLinkDataId);
              _longSparseArrayLinkData.put(_tmpKey, null);
            }
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            // A list is put only when the id is absent, so duplicate ids share one list: two rows
            // with id m1 create a single entry.
            ArrayList<Reaction> _tmpReactionsCollection = _collectionReactions.getOrDefault(_tmpKey_1, null);
            if (_tmpReactionsCollection == null) {
              _tmpReactionsCollection = new ArrayList<Reaction>();
              _collectionReactions.put(_tmpKey_1, _tmpReactionsCollection);
            }
            final String _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
            ArrayList<MediaData> _tmpMediaDataCollection = _collectionMediaData.getOrDefault(_tmpKey_2, null);
            if (_tmpMediaDataCollection == null) {
              _tmpMediaDataCollection = new ArrayList<MediaData>();
              _collectionMediaData.put(_tmpKey_2, _tmpMediaDataCollection);
            }
          }
          // Rewinds to before the first row. Without this, the next loop would start past the end
          // and return an empty list.
          _cursor.moveToPosition(-1);
          // Runs after the key pass, so each fetch receives the complete set of keys in one call.
          dao.fetchLinkData(_longSparseArrayLinkData);
          dao.fetchReactions(_collectionReactions);
          dao.fetchMediaData(_collectionMediaData);
          // Capacity is the row count, the same rows the key pass walked.
          final List<MessageWithData> _result = new ArrayList<MessageWithData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageWithData _item;
            final Message _tmpMessage;
            // The message is null only when all seventeen columns are NULL. If even one column,
            // say id, holds a value, a Message is built and the other columns still go through the
            // reads below.
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfKind) && _cursor.isNull(_cursorIndexOfMessageTransferMode) && _cursor.isNull(_cursorIndexOfIsCurrentUser) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfDateRead) && _cursor.isNull(_cursorIndexOfDateDelivered) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfDeliveryStatus) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfSenderName) && _cursor.isNull(_cursorIndexOfSenderIds) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfLinkDataId) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfAutoResendTries)) {
              _tmpMessage = null;
            } else {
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
              if (_cursor.isNull(_cursorIndexOfKind)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfKind);
              }
              // NULL text reaches each converter as null, here and for the transfer mode, delivery
              // status and sender id columns.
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
              // Flags use a non-zero test: 0 is false, and 1 or any other non-zero value is true.
              _tmpIsCurrentUser = _tmp_2 != 0;
              final boolean _tmpIsRead;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_3 != 0;
              final long _tmpDateRead;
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
              if (_cursor.isNull(_cursorIndexOfLinkDataId)) {
                _tmpLinkDataId = null;
              } else {
                // A boxed Integer keeps NULL distinct from 0 on the Message itself, while the
                // lookup below reads the same column as a long key.
                _tmpLinkDataId = _cursor.getInt(_cursorIndexOfLinkDataId);
              }
              final boolean _tmpIsBookmarked;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsBookmarked);
              _tmpIsBookmarked = _tmp_6 != 0;
              final int _tmpAutoResendTries;
              _tmpAutoResendTries = _cursor.getInt(_cursorIndexOfAutoResendTries);
              // Positional arguments; their order must follow the Message constructor.
              _tmpMessage = new Message(_tmpId,_tmpChatId,_tmpKind,_tmpMessageTransferMode,_tmpIsCurrentUser,_tmpIsRead,_tmpDateRead,_tmpDateDelivered,_tmpTimestamp,_tmpDeliveryStatus,_tmpText,_tmpSenderName,_tmpSenderIds,_tmpServerId,_tmpLinkDataId,_tmpIsBookmarked,_tmpAutoResendTries);
            }
            final LinkData _tmpLinkData;
            final long _tmpKey_3;
            // Uses the same long key as the key pass. A key the fetch left unfilled still maps to
            // its null placeholder, so the item gets null link data.
            if (!_cursor.isNull(_cursorIndexOfLinkDataId)) {
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfLinkDataId);
              _tmpLinkData = _longSparseArrayLinkData.get(_tmpKey_3);
            } else {
              _tmpLinkData = null;
            }
            final ArrayList<Reaction> _tmpReactionsCollection_1;
            final String _tmpKey_4;
            // The id is read again as the key into both maps, matching the key the first pass
            // stored.
            _tmpKey_4 = _cursor.getString(_cursorIndexOfId);
            final ArrayList<Reaction> _tmpReactionsCollection_2 = _collectionReactions.getOrDefault(_tmpKey_4, null);
            // Falls back to a fresh empty list, so the item never receives a null reaction list
            // even if the map lacks the id.
            if (_tmpReactionsCollection_2 != null) {
              _tmpReactionsCollection_1 = _tmpReactionsCollection_2;
            } else {
              _tmpReactionsCollection_1 = new ArrayList<Reaction>();
            }
            final ArrayList<MediaData> _tmpMediaDataCollection_1;
            final String _tmpKey_5;
            _tmpKey_5 = _cursor.getString(_cursorIndexOfId);
            final ArrayList<MediaData> _tmpMediaDataCollection_2 = _collectionMediaData.getOrDefault(_tmpKey_5, null);
            if (_tmpMediaDataCollection_2 != null) {
              _tmpMediaDataCollection_1 = _tmpMediaDataCollection_2;
            } else {
              _tmpMediaDataCollection_1 = new ArrayList<MediaData>();
            }
            // Items from rows with the same id hold the very same reaction and media list objects.
            _item = new MessageWithData(_tmpMessage,_tmpLinkData,_tmpReactionsCollection_1,_tmpMediaDataCollection_1);
            _result.add(_item);
          }
          // Reached only when the loop finishes. An exception anywhere above skips both _db.setTransactionSuccessful()
          // and the OK status.
          _db.setTransactionSuccessful();
          // This only sets the status; the span is finished later, after the transaction ends.
          if(_sentrySpan != null) {
            _sentrySpan.setStatus(SpanStatus.OK);
          }
          return _result;
        } finally {
          // The cursor closes before the outer catch records an error and before _db.endTransaction() runs.
          _cursor.close();
        }
      } catch (Exception e) {
        // Records the failure, then rethrows. The finally below still runs _db.endTransaction() and finishes
        // the span.
        if (_sentrySpan != null) {
          _sentrySpan.setStatus(SpanStatus.INTERNAL_ERROR);
          _sentrySpan.setThrowable(e);
        }
        throw e;
      }
    } finally {
      // When setTransactionSuccessful was skipped, as on any failure, the transaction ends here
      // without a commit.
      _db.endTransaction();
      if (_sentrySpan != null) {
        // finish() carries the status set earlier: OK on success, INTERNAL_ERROR on an Exception,
        // and none for a Throwable that is not an Exception.
        _sentrySpan.finish();
      }
    }
  }

  /**
   * Releases the statement only when the reader is collected, since call() leaves it open for
   * reuse.
   */
  @Override
  public final void finalize() {
    query.release();
  }
}
