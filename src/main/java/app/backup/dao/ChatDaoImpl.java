package app.backup.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.cynelin.peristance.room.entity.Chat;
import com.cynelin.peristance.room.entity.ChatType;
import com.cynelin.peristance.room.entity.MessageProvider;

import app.persistence.converters.EntityConverters;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ChatDao implementation over __db. Every method returns Object and takes a Continuation continuation
 * last. Writes and reads go through CoroutinesRoom.execute. Each fixed update reuses one held statement
 * holder created in the constructor, while list-based statements are built per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDaoImpl implements ChatDao {
  // Single database handle shared by everything in this class: each adapter and statement holder
  // is built over it, and each DAO method passes it to CoroutinesRoom.execute,
  // RoomDatabaseKt.withTransaction or DBUtil.query, so all reads and writes here go to the same
  // database.
  public final RoomDatabase __db;

  // Adapter whose insert takes a whole Chat; only updateChat calls it directly, and insertChat
  // reaches it by calling updateChat inside an outer transaction.
  public final ChatInsertionAdapter __insertionAdapterOfChat;

  // Used only by rewriteChat.
  public final ChatUpdateAdapter __deletionAdapterOfChat;

  // Statement holder for updateChatImagePath only: each call acquires a statement from it, binds
  // imageFilePath and chatId, runs it once and releases it in finally.
  public final SetChatImageFilePathUpdate __preparedStmtOfUpdateChatTitle;

  // Holder for markChatRead, the one fixed write that binds a single parameter into two slots.
  public final UpdateIdByChatGroupIdUpdate __preparedStmtOfMarkChatRead;

  // Holder for updateChatMeta; acquired inside that method's Callable and released only after its
  // transaction has ended.
  public final SetUserIdsUpdate __preparedStmtOfUpdateChatMeta;

  // Holder for setChatFavorite, which fills it with a 1-or-0 flag and a chat id.
  public final SetPinnedUpdate __preparedStmtOfSetChatFavorite;

  // Holder for setChatHidden; its statement is acquired after the child span is opened and
  // released as the last step of finally.
  public final SetMutedUpdate __preparedStmtOfSetChatHidden;

  // Holder for setChatRead only; the list form setChatsRead does not touch it and compiles its own
  // UPDATE text on each call.
  public final SetReadUpdate __preparedStmtOfSetChatPinned;

  // Holder for setChatFailed, filled with the hasFailed flag as an integer and then the chat id.
  public final SetHasFailedMessagesUpdate __preparedStmtOfSetChatFailed;

  // Holder for setProviderMuted, the one fixed write whose second slot carries provider text
  // rather than a chat id.
  public final SetHiddenByProviderUpdate __preparedStmtOfSetProviderMuted;

  // Holder for updateChatName, filled with the new name and then the chat id.
  public final SetChatNameUpdate __preparedStmtOfUpdateChatLastMessage;

  // Public holder; deleteChat passes this DAO instance to SetChatHiddenTask, which can reach this
  // public field through it.
  public final SetHiddenByIdUpdate __preparedStmtOfDeleteChat;

  // Holder for updateChatGroupId, filled with the group id and then the chat id.
  public final SetChatGroupIdUpdate __preparedStmtOfUpdateChatImageFilePath;

  // All adapters and holders are created once here from the same database and kept in final
  // fields, so every later call reuses them; only the list-based writes compile statements per
  // call, and the reads take a pooled RoomSQLiteQuery per call.
  public ChatDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChat = new ChatInsertionAdapter(__db);
    this.__deletionAdapterOfChat = new ChatUpdateAdapter(__db);
    this.__preparedStmtOfUpdateChatTitle = new SetChatImageFilePathUpdate(__db);
    new AtomicBoolean(false);
    this.__preparedStmtOfMarkChatRead = new UpdateIdByChatGroupIdUpdate(__db);
    this.__preparedStmtOfUpdateChatMeta = new SetUserIdsUpdate(__db);
    this.__preparedStmtOfSetChatFavorite = new SetPinnedUpdate(__db);
    this.__preparedStmtOfSetChatHidden = new SetMutedUpdate(__db);
    this.__preparedStmtOfSetChatPinned = new SetReadUpdate(__db);
    this.__preparedStmtOfSetChatFailed = new SetHasFailedMessagesUpdate(__db);
    this.__preparedStmtOfSetProviderMuted = new SetHiddenByProviderUpdate(__db);
    this.__preparedStmtOfUpdateChatLastMessage = new SetChatNameUpdate(__db);
    this.__preparedStmtOfDeleteChat = new SetHiddenByIdUpdate(__db);
    this.__preparedStmtOfUpdateChatImageFilePath = new SetChatGroupIdUpdate(__db);
  }

  // The insert nests inside an outer transaction: withTransaction opens it, updateChat's own
  // beginTransaction and endTransaction become an inner level, and the outer transaction commits
  // only when the block returns without throwing. A failure in the insert propagates through
  // withTransaction, so the caller receives that exception from insertChat.
  @Override
  public final Object insertChat(final Chat chat, final Continuation<? super Unit> $completion) {
    // The work is wrapped in a Function1 and handed to RoomDatabaseKt.withTransaction with __db. The continuation it
    // receives is passed on to updateChat as its $completion.
    return RoomDatabaseKt.withTransaction(__db, new Function1() {
      @Override
      public final Object invoke(final Object _cont) {
        final Object _result = ChatDaoImpl.this.updateChat(chat, (Continuation) _cont);
        // Unit unless the insert suspended
        return _result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : _result;
      }
    }, $completion);
  }

  // Inserts the Chat through __insertionAdapterOfChat within its own transaction and completes
  // with Unit. The work is a Callable created per call that captures chat, and
  // CoroutinesRoom.execute runs it with the transactional flag true, suspending the caller until
  // it finishes or throws.
  @Override
  public final Object updateChat(final Chat chat, final Continuation<? super Unit> $completion) {
    // CoroutinesRoom.execute receives the database, the flag true and the Callable; the caller's
    // $completion resumes with Unit once call() returns, or with the exception call() throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The span is opened before beginTransaction, so when one is created its duration covers
        // the transaction start, the insert and the commit or rollback in finally.
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          // Operation "db" with the DAO interface name as description is the same pair in each
          // Callable defined in this class, so spans from all these methods carry identical labels
          // and differ only in timing and status.
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // This is called before the try, so __db.endTransaction() in finally is reached only once this call has
        // returned.
        __db.beginTransaction();
        try {
          // If insert throws, setTransactionSuccessful below is skipped, so endTransaction in
          // finally rolls the insert back and nothing from this call is left in the table.
          __insertionAdapterOfChat.insert(chat);
          __db.setTransactionSuccessful();
          if (_span != null) {
            // OK is recorded as soon as the transaction is marked successful; the commit itself
            // happens later in finally, so a failure during endTransaction would not change the
            // status already set.
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          // endTransaction runs on success and failure alike, committing when
          // setTransactionSuccessful was reached and rolling back otherwise; finishing the span
          // after it means the recorded duration includes that commit or rollback.
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
        }
      }
    }, $completion);
  }

  // Hands the whole Chat to __deletionAdapterOfChat.handle inside one transaction; span,
  // transaction and rethrow handling are the same as in updateChat, with only the adapter call
  // different, so a change to that shape belongs in both methods.
  @Override
  public final Object rewriteChat(final Chat chat, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // The transaction opens only after the span, so when a span exists it spans the whole
        // write, including a rollback on failure.
        __db.beginTransaction();
        try {
          // The deletion adapter receives the whole Chat. __db.setTransactionSuccessful() follows only if it returned
          // normally.
          __deletionAdapterOfChat.handle(chat);
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          // Returning from inside try still runs finally, so the transaction is ended and the span
          // finished before CoroutinesRoom.execute delivers Unit to the caller.
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
        }
      }
    }, $completion);
  }

  // Writes a new image path for one chat through a held statement. Values are bound before
  // beginTransaction, so only executeUpdateDelete runs inside the transaction; e.g.
  // updateChatImagePath("c1", "/img/a.png") binds "/img/a.png" and "c1" and returns Unit.
  @Override
  public final Object updateChatImagePath(final String chatId, final String imageFilePath,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // acquire is called on the thread running the Callable, and its matching release is in
        // finally, so a statement taken here is handed back whether the update succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatTitle.acquire();
        // Index 1 is the imageFilePath and index 2 the chatId. This order must match the placeholders in
        // UpdateChatTitleStatement's SQL.
        int _argIndex = 1;
        // A null imageFilePath takes the bindNull branch, so bindString is never called with null.
        if (imageFilePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, imageFilePath);
        }
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          // The affected-row count returned here is dropped, so a chatId that matches no row still
          // completes with Unit and the caller cannot tell the two cases apart.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          // Release is the last cleanup step, after endTransaction and span.finish; it runs on
          // both paths once the try has been entered.
          __preparedStmtOfUpdateChatTitle.release(_stmt);
        }
      }
    }, $completion);
  }

  // Marks one chat through __preparedStmtOfMarkChatRead; chatId is the only input, so any other
  // value the statement writes is fixed in its own SQL. The call completes with Unit whether or
  // not a row changed.
  @Override
  public final Object markChatRead(final String chatId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // The same chatId fills both placeholders, so the SQL held by MarkChatReadStatement uses
        // the id twice. A null chatId goes to both positions through bindNull.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkChatRead.acquire();
        int _argIndex = 1;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          // The statement executes once for the bound id; how many rows it touched is not checked.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          // release runs in finally, after endTransaction and the span's finish, so the holder
          // gets its statement back on the failure path too.
          __preparedStmtOfMarkChatRead.release(_stmt);
        }
      }
    }, $completion);
  }

  // Unlike the other writes, the Callable is a separate SetChatHiddenTask built with this DAO and
  // chatId rather than an anonymous class here; it runs with the same transactional flag true. The
  // Continuation parameter is raw-typed, so the compiler does not check the result type it resumes
  // with.
  @Override
  public final Object deleteChat(final String chatId, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new SetChatHiddenTask(this, chatId), $completion);
  }

  // Updates one chat with a name through __preparedStmtOfUpdateChatMeta; the call completes with
  // Unit regardless of how many rows changed.
  @Override
  public final Object updateChatMeta(final String chatId, final String name,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // name binds at 1 and chatId at 2, the same layout as updateChatImagePath but through
        // UpdateChatMetaStatement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatMeta.acquire();
        int _argIndex = 1;
        // A null name takes bindNull, so the value bound is SQL NULL rather than an empty string,
        // and the update is still executed.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          __preparedStmtOfUpdateChatMeta.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets a flag through __preparedStmtOfSetChatFavorite; the boolean parameter, named read here,
  // becomes 1 for true or 0 for false and is bound before the chat id, e.g. ("c3", true) binds 1
  // then "c3".
  @Override
  public final Object setChatFavorite(final String chatId, final boolean read,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetChatFavorite.acquire();
        int _argIndex = 1;
        // The flag travels as an integer bound with bindLong; the Chat readers in this class turn
        // integer flag columns back into booleans with != 0, so 1 reads as true and 0 as false.
        final int _tmp = read ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        // The transaction starts only after both values are bound, so an exception while binding
        // happens with no transaction open.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          __preparedStmtOfSetChatFavorite.release(_stmt);
        }
      }
    }, $completion);
  }

  // setChatFavorite, setChatHidden, setChatRead and setChatFailed share one shape and differ only
  // in holder and parameter name, so a change to their span, transaction or release handling
  // should be applied to all four.
  @Override
  public final Object setChatHidden(final String chatId, final boolean hidden,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetChatHidden.acquire();
        int _argIndex = 1;
        // hidden becomes 1 or 0 at index 1 with chatId at 2. A null chatId still binds, through
        // bindNull, and the update is still sent.
        final int _tmp = hidden ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          // Row count is ignored; an unknown chat id completes with Unit exactly like a matching
          // one.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          __preparedStmtOfSetChatHidden.release(_stmt);
        }
      }
    }, $completion);
  }

  // Single-chat counterpart of setChatsRead with the same 1-or-0 encoding, but through the
  // prebuilt __preparedStmtOfSetChatPinned holder rather than SQL compiled per call.
  @Override
  public final Object setChatRead(final String chatId, final boolean read,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetChatPinned.acquire();
        int _argIndex = 1;
        // read becomes 1 or 0 at index 1 with chatId at 2, following the same layout as
        // setChatHidden.
        final int _tmp = read ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          // A failure here skips setTransactionSuccessful, so endTransaction in finally rolls the
          // update back before the exception reaches the caller.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          __preparedStmtOfSetChatPinned.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets one flag for a provider rather than a chat: muted becomes 1 or 0 and the provider becomes
  // its text from __MessageProvider_enumToString, so (WHATSAPP, true) binds 1 and "WHATSAPP".
  @Override
  public final Object setProviderMuted(final MessageProvider provider, final boolean muted,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetProviderMuted.acquire();
        int _argIndex = 1;
        final int _tmp = muted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // Provider conversion happens here, inside the Callable, after acquire and before the
        // transaction begins; a constant without a case throws IllegalArgumentException at this
        // point, while a null provider binds NULL and the update still runs.
        if (provider == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, __MessageProvider_enumToString(provider));
        }
        // The transaction covers only executeUpdateDelete; both bound values were fixed before it
        // began.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          __preparedStmtOfSetProviderMuted.release(_stmt);
        }
      }
    }, $completion);
  }

  // Builds the UPDATE per call because the IN list length follows chatIds.size(); e.g. three ids
  // give "UPDATE chat SET is_read = ? WHERE id IN (?,?,?)" with the flag at 1 and the ids at 2, 3
  // and 4.
  @Override
  public final Object setChatsRead(final List<String> chatIds, final boolean read,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final StringBuilder _stringBuilder = new StringBuilder("UPDATE chat SET is_read = ? WHERE id IN (");
        // chatIds must not be null, since size() is read before anything is bound; that size fixes
        // how many placeholders the SQL gets, and the loop below must bind exactly as many.
        final int _inputSize = chatIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement makes a new statement from __db for this SQL text instead of taking one
        // from a holder, so there is no acquire and release pair around it as in the fixed writes.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        final int _tmp = read ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // A null entry takes the bindNull branch but still uses up its index, so later ids keep their
        // positions. An empty list binds nothing here and only index 1 is set.
        for (String _item : chatIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // The statement executes once for the whole list; the changed-row count is not checked,
          // so ids that match no row are not reported.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
        }
      }
    }, $completion);
  }

  // Same shape as setChatHidden with hasFailed as the flag, e.g. ("c2", true) binds 1 then "c2" on
  // a statement taken from __preparedStmtOfSetChatFailed.
  @Override
  public final Object setChatFailed(final String chatId, final boolean hasFailed,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetChatFailed.acquire();
        int _argIndex = 1;
        final int _tmp = hasFailed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          __preparedStmtOfSetChatFailed.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reads every chat row with no filter and no ORDER BY, so the list follows whatever order SQLite
  // returns; an empty table gives an empty list rather than null.
  @Override
  public final Object getAllChats(final Continuation<? super List<Chat>> $completion) {
    final String _sql = "SELECT * FROM chat";
    // acquire takes a query object sized for zero arguments; release must follow, and both exit
    // paths of the Callable call it once the cursor has been obtained.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false means this read is not run as a transactional call; the Callable is created per call
    // and the caller suspends until it returns the list.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() throws Exception {
        // With no parent from Sentry.getSpan(), _span stays null. Every later span call is guarded, so the
        // query runs the same either way.
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // The cursor is obtained before the try blocks, so both cleanup paths below can close it
        // without checking for null.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final List<Chat> _result;
        try {
          try {
            // Column positions are looked up by name once per query, before the row loop; a
            // missing column makes getColumnIndexOrThrow throw, which is caught below, marked
            // INTERNAL_ERROR on the span and rethrown.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
            final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
            final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
            final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
            final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
            final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
            // Capacity is preset to the cursor's row count, so adding every row never grows the
            // list.
            _result = new ArrayList<Chat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Chat _item;
              final String _tmpId;
              // Each text column is checked with isNull first and left as Java null for a SQL
              // NULL; only otherwise is getString used.
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final MessageProvider _tmpMessageProvider;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfMessageProvider);
              }
              // Provider text, possibly null, is handed as-is to
              // EntityConverters.parseMessageProvider; this is the column the filtered queries
              // compare with text from __MessageProvider_enumToString.
              _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp);
              final ChatType _tmpChatType;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfChatType)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfChatType);
              }
              // chat_type text goes through EntityConverters.parseChatType the same way, a null
              // value included.
              _tmpChatType = EntityConverters.parseChatType(_tmp_1);
              final ArrayList<String> _tmpUserIds;
              final String _tmpUserIdsText;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmpUserIdsText = null;
              } else {
                _tmpUserIdsText = _cursor.getString(_cursorIndexOfUserIds);
              }
              // user_ids is one text value per row; EntityConverters.splitNonBlank breaks it up
              // and its result is copied into a new ArrayList, the list type Chat is constructed
              // with.
              _tmpUserIds = new ArrayList<>(EntityConverters.splitNonBlank(_tmpUserIdsText));
              final String _tmpChatGroupId;
              if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                _tmpChatGroupId = null;
              } else {
                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImageFilePath;
              if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
                _tmpImageFilePath = null;
              } else {
                _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
              }
              final boolean _tmpIsRead;
              final int _tmp_2;
              // Flags are read with getInt and mapped with != 0: a stored 1 gives true, 0 gives
              // false, and any other non-zero value such as 2 also gives true.
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_2 != 0;
              final boolean _tmpIsPinned;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_3 != 0;
              final boolean _tmpIsCynelinChat;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
              _tmpIsCynelinChat = _tmp_4 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_5 != 0;
              final boolean _tmpIsHidden;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_6 != 0;
              final boolean _tmpHasFailedMessages;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
              _tmpHasFailedMessages = _tmp_7 != 0;
              final boolean _tmpIsDisplayedFailedMessageDialog;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
              _tmpIsDisplayedFailedMessageDialog = _tmp_8 != 0;
              final String _tmpServerChatId;
              // server_chat_id is the last of the fifteen columns read and the one getChatByName
              // filters on.
              if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                _tmpServerChatId = null;
              } else {
                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
              }
              // Arguments follow the column order read above, fifteen values from id to
              // server_chat_id; a new column in chat needs an index lookup, a read and a
              // constructor argument added in every Chat-reading method here.
              _item = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpName,_tmpImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
              _result.add(_item);
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          // Failure cleanup order: cursor closed, span finished with whatever status it already
          // has, query released, then the original throwable rethrown to the caller.
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        // On success the same three steps run, with the span finished as OK; the list is returned
        // only after the query object has been released.
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Returns the raw user_ids text of each row whose id equals chatId; the text is not split as it
  // is for a Chat. No match gives an empty list, and a row with NULL user_ids adds a null element.
  @Override
  public final Object getChatIds(final String chatId, final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT user_ids FROM chat WHERE id = ?";
    // Binding happens on the calling thread before the Callable is scheduled, so the Callable
    // itself only reads and does not touch chatId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // The query runs on the thread executing the Callable, using the argument already bound on
        // the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final List<String> _result;
        try {
          try {
            _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final String _item;
              // Position 0 is used directly instead of a name lookup because the SELECT names only
              // the user_ids column.
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getString(0);
              }
              _result.add(_item);
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Returns the first row whose id equals chatId, or null when none matches. A null chatId binds
  // NULL, and in SQL id = NULL is never true, so that call also returns null.
  @Override
  public final Object getChatById(final String chatId, final Continuation<? super Chat> $completion) {
    final String _sql = "SELECT * FROM chat WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Chat>() {
      @Override
      public Chat call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final Chat _result;
        try {
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
            final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
            final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
            final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
            final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
            final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
            // moveToFirst decides between a Chat and null; any further rows are never read.
            if (_cursor.moveToFirst()) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final MessageProvider _tmpMessageProvider;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfMessageProvider);
              }
              _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp);
              final ChatType _tmpChatType;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfChatType)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfChatType);
              }
              _tmpChatType = EntityConverters.parseChatType(_tmp_1);
              final ArrayList<String> _tmpUserIds;
              final String _tmpUserIdsText;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmpUserIdsText = null;
              } else {
                _tmpUserIdsText = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = new ArrayList<>(EntityConverters.splitNonBlank(_tmpUserIdsText));
              final String _tmpChatGroupId;
              if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                _tmpChatGroupId = null;
              } else {
                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImageFilePath;
              if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
                _tmpImageFilePath = null;
              } else {
                _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
              }
              final boolean _tmpIsRead;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_2 != 0;
              final boolean _tmpIsPinned;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_3 != 0;
              final boolean _tmpIsCynelinChat;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
              _tmpIsCynelinChat = _tmp_4 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_5 != 0;
              final boolean _tmpIsHidden;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_6 != 0;
              final boolean _tmpHasFailedMessages;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
              _tmpHasFailedMessages = _tmp_7 != 0;
              final boolean _tmpIsDisplayedFailedMessageDialog;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
              _tmpIsDisplayedFailedMessageDialog = _tmp_8 != 0;
              final String _tmpServerChatId;
              if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                _tmpServerChatId = null;
              } else {
                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
              }
              // Built from this single row; _result is the value the suspend call completes with.
              _result = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpName,_tmpImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
            } else {
              _result = null;
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        // The query object is released before returning; the Chat was built from values already
        // read, so closing the cursor first does not affect it.
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Finds an INDIVIDUAL chat for a provider by the exact user_ids text: userIds is compared as one
  // whole string, so it must match the stored text character for character, and LIMIT 1 caps the
  // result at one row.
  @Override
  public final Object getChatByProvider(final MessageProvider provider, final String userIds,
      final Continuation<? super Chat> $completion) {
    // The chat type is the literal 'INDIVIDUAL', the same text __ChatType_enumToString gives for
    // INDIVIDUAL, so only the provider and the user ids are bound.
    final String _sql = "SELECT * FROM chat where message_provider = ? AND chat_type = 'INDIVIDUAL' AND user_ids = ? LIMIT 1";
    // acquire sizes the query for two arguments, matching the two ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The provider is converted before the query is scheduled. An unlisted provider throws
    // IllegalArgumentException from this method on the caller's thread, and a null provider binds
    // through bindNull.
    final String _tmp = __MessageProvider_enumToString(provider);
    // _tmp is null only for a null provider, since __MessageProvider_enumToString returns null for
    // null and a literal or an exception for anything else.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (userIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIds);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Chat>() {
      @Override
      public Chat call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final Chat _result;
        try {
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
            final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
            final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
            final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
            final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
            final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
            // With LIMIT 1 the cursor holds at most one row, so this either maps the match or
            // yields null.
            if (_cursor.moveToFirst()) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final MessageProvider _tmpMessageProvider;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfMessageProvider);
              }
              _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp_1);
              final ChatType _tmpChatType;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfChatType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfChatType);
              }
              _tmpChatType = EntityConverters.parseChatType(_tmp_2);
              final ArrayList<String> _tmpUserIds;
              final String _tmpUserIdsText;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmpUserIdsText = null;
              } else {
                _tmpUserIdsText = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = new ArrayList<>(EntityConverters.splitNonBlank(_tmpUserIdsText));
              final String _tmpChatGroupId;
              if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                _tmpChatGroupId = null;
              } else {
                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImageFilePath;
              if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
                _tmpImageFilePath = null;
              } else {
                _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
              }
              final boolean _tmpIsRead;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_3 != 0;
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsCynelinChat;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
              _tmpIsCynelinChat = _tmp_5 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_6 != 0;
              final boolean _tmpIsHidden;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_7 != 0;
              final boolean _tmpHasFailedMessages;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
              _tmpHasFailedMessages = _tmp_8 != 0;
              final boolean _tmpIsDisplayedFailedMessageDialog;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
              _tmpIsDisplayedFailedMessageDialog = _tmp_9 != 0;
              final String _tmpServerChatId;
              if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                _tmpServerChatId = null;
              } else {
                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
              }
              _result = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpName,_tmpImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
            } else {
              _result = null;
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Group counterpart of getChatByProvider: matches chat_type 'GROUP' and chat_group_id instead of
  // user_ids, without LIMIT, so when several rows match only the first one the cursor returns
  // becomes the result.
  @Override
  public final Object findChatByProvider(final MessageProvider provider, final String chatGroupId,
      final Continuation<? super Chat> $completion) {
    // 'GROUP' is written into the SQL and matches __ChatType_enumToString's text for GROUP; the
    // two bound values are the provider text and the group id, in that order.
    final String _sql = "SELECT * FROM chat where message_provider = ? AND chat_type = 'GROUP' AND chat_group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = __MessageProvider_enumToString(provider);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (chatGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatGroupId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Chat>() {
      @Override
      public Chat call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final Chat _result;
        try {
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
            final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
            final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
            final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
            final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
            final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
            // Without ORDER BY, which of several matches comes first is not fixed by this SQL.
            if (_cursor.moveToFirst()) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final MessageProvider _tmpMessageProvider;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfMessageProvider);
              }
              _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp_1);
              final ChatType _tmpChatType;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfChatType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfChatType);
              }
              _tmpChatType = EntityConverters.parseChatType(_tmp_2);
              final ArrayList<String> _tmpUserIds;
              final String _tmpUserIdsText;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmpUserIdsText = null;
              } else {
                _tmpUserIdsText = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = new ArrayList<>(EntityConverters.splitNonBlank(_tmpUserIdsText));
              final String _tmpChatGroupId;
              if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                _tmpChatGroupId = null;
              } else {
                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImageFilePath;
              if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
                _tmpImageFilePath = null;
              } else {
                _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
              }
              final boolean _tmpIsRead;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_3 != 0;
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsCynelinChat;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
              _tmpIsCynelinChat = _tmp_5 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_6 != 0;
              final boolean _tmpIsHidden;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_7 != 0;
              final boolean _tmpHasFailedMessages;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
              _tmpHasFailedMessages = _tmp_8 != 0;
              final boolean _tmpIsDisplayedFailedMessageDialog;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
              _tmpIsDisplayedFailedMessageDialog = _tmp_9 != 0;
              final String _tmpServerChatId;
              if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                _tmpServerChatId = null;
              } else {
                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
              }
              _result = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpName,_tmpImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
            } else {
              _result = null;
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  @Override
  public final Object findChatByType(final List<String> userIds, final ChatType chatType,
      final MessageProvider messageProvider, final Continuation<? super Chat> $completion) {
    // userIds must not be null, because size() is called on it before any query work starts.
    // StringUtil.appendPlaceholders receives that size, and the loop below binds exactly that many values starting from
    // index 1.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM chat WHERE user_ids = ");
    final int _inputSize = userIds.size();
    // With one element appendPlaceholders adds a single "?", giving "SELECT * FROM chat WHERE
    // user_ids = ? AND chat_type = ? AND message_provider = ?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(" AND chat_type = ?");
    _stringBuilder.append(" AND message_provider = ?");
    final String _sql = _stringBuilder.toString();
    // _argCount is the user id count plus one slot each for chat type and provider; one id gives
    // 3, with the id at 1, the type text at 2 and the provider text at 3.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // User ids bind from index 1 in list order; a null element binds NULL in its own slot.
    for (String _item : userIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The loop already leaves _argIndex at 1 + size; setting it from the size places the type slot
    // directly after the last user id without relying on the loop.
    _argIndex = 1 + _inputSize;
    // The chat type is converted here on the calling thread, before CoroutinesRoom.execute is reached. An
    // unlisted ChatType therefore throws IllegalArgumentException from this method itself, and a
    // null chatType takes the bindNull branch.
    final String _tmp = __ChatType_enumToString(chatType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The provider slot is the last one, size plus 2, equal to _argCount, so every acquired slot
    // ends up bound.
    _argIndex = 1 + _inputSize + 1;
    // The provider converts on the calling thread as well; a null messageProvider binds NULL,
    // which no stored provider equals under SQL =, so the result is then null.
    final String _tmp_1 = __MessageProvider_enumToString(messageProvider);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Chat>() {
      @Override
      public Chat call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // All arguments, including the converted type and provider text, were bound before
        // scheduling, so the Callable only runs the query and maps a row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final Chat _result;
        try {
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
            final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
            final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
            final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
            final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
            final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
            // Only the first matching row is mapped; with no match the result is null.
            if (_cursor.moveToFirst()) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final MessageProvider _tmpMessageProvider;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfMessageProvider);
              }
              _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp_2);
              final ChatType _tmpChatType;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfChatType)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfChatType);
              }
              _tmpChatType = EntityConverters.parseChatType(_tmp_3);
              final ArrayList<String> _tmpUserIds;
              final String _tmpUserIdsText;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmpUserIdsText = null;
              } else {
                _tmpUserIdsText = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = new ArrayList<>(EntityConverters.splitNonBlank(_tmpUserIdsText));
              final String _tmpChatGroupId;
              if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                _tmpChatGroupId = null;
              } else {
                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImageFilePath;
              if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
                _tmpImageFilePath = null;
              } else {
                _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
              }
              final boolean _tmpIsRead;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_4 != 0;
              final boolean _tmpIsPinned;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_5 != 0;
              final boolean _tmpIsCynelinChat;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
              _tmpIsCynelinChat = _tmp_6 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_7 != 0;
              final boolean _tmpIsHidden;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_8 != 0;
              final boolean _tmpHasFailedMessages;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
              _tmpHasFailedMessages = _tmp_9 != 0;
              final boolean _tmpIsDisplayedFailedMessageDialog;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
              _tmpIsDisplayedFailedMessageDialog = _tmp_10 != 0;
              final String _tmpServerChatId;
              if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                _tmpServerChatId = null;
              } else {
                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
              }
              _result = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpName,_tmpImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
            } else {
              _result = null;
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Writes a name through __preparedStmtOfUpdateChatLastMessage in one transaction per call; e.g.
  // ("c4", "Team") binds "Team" and then "c4" and returns Unit whether or not a row was changed.
  @Override
  public final Object updateChatName(final String chatId, final String name,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // name binds at 1 and chatId at 2. A null name is still bound, through bindNull, and the
        // update still runs.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatLastMessage.acquire();
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          __preparedStmtOfUpdateChatLastMessage.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets a chat's group id through __preparedStmtOfUpdateChatImageFilePath; span, transaction and
  // release steps match updateChatName, so changes to that shape belong in both.
  @Override
  public final Object updateChatGroupId(final String chatId, final String groupId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // groupId binds at 1 and chatId at 2. A null group id is still bound, through bindNull, and
        // the update still runs.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatImageFilePath.acquire();
        int _argIndex = 1;
        // A null groupId takes bindNull, so the value bound is SQL NULL.
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          // The update count is dropped; an unknown chatId is not reported to the caller.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
          __preparedStmtOfUpdateChatImageFilePath.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up a chat by server_chat_id, not by id: the chatId parameter is compared with that
  // column and the first match, or null, is returned. A null chatId binds NULL and so finds
  // nothing.
  @Override
  public final Object getChatByName(final String chatId, final Continuation<? super Chat> $completion) {
    final String _sql = "SELECT * FROM chat WHERE server_chat_id = ?";
    // One argument slot, for the single ? that chatId fills.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Chat>() {
      @Override
      public Chat call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final Chat _result;
        try {
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
            final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
            final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
            final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
            final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
            final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
            if (_cursor.moveToFirst()) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final MessageProvider _tmpMessageProvider;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfMessageProvider);
              }
              _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp);
              final ChatType _tmpChatType;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfChatType)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfChatType);
              }
              _tmpChatType = EntityConverters.parseChatType(_tmp_1);
              final ArrayList<String> _tmpUserIds;
              final String _tmpUserIdsText;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmpUserIdsText = null;
              } else {
                _tmpUserIdsText = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = new ArrayList<>(EntityConverters.splitNonBlank(_tmpUserIdsText));
              final String _tmpChatGroupId;
              if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                _tmpChatGroupId = null;
              } else {
                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImageFilePath;
              if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
                _tmpImageFilePath = null;
              } else {
                _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
              }
              final boolean _tmpIsRead;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_2 != 0;
              final boolean _tmpIsPinned;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_3 != 0;
              final boolean _tmpIsCynelinChat;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
              _tmpIsCynelinChat = _tmp_4 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_5 != 0;
              final boolean _tmpIsHidden;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_6 != 0;
              final boolean _tmpHasFailedMessages;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
              _tmpHasFailedMessages = _tmp_7 != 0;
              final boolean _tmpIsDisplayedFailedMessageDialog;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
              _tmpIsDisplayedFailedMessageDialog = _tmp_8 != 0;
              final String _tmpServerChatId;
              if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                _tmpServerChatId = null;
              } else {
                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
              }
              _result = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpName,_tmpImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
            } else {
              _result = null;
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Lists every chat whose message_provider equals the provider's text; a null provider binds
  // NULL, which = never matches, so the list comes back empty.
  @Override
  public final Object getChatsForProvider(final MessageProvider provider,
      final Continuation<? super List<Chat>> $completion) {
    final String _sql = "SELECT * FROM chat WHERE message_provider = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Conversion happens before scheduling, so a provider without a case fails from this method
    // directly, not inside the Callable.
    final String _tmp = __MessageProvider_enumToString(provider);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final List<Chat> _result;
        try {
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
            final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
            final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
            final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
            final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
            final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
            _result = new ArrayList<Chat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Chat _item;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final MessageProvider _tmpMessageProvider;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfMessageProvider);
              }
              _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp_1);
              final ChatType _tmpChatType;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfChatType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfChatType);
              }
              _tmpChatType = EntityConverters.parseChatType(_tmp_2);
              final ArrayList<String> _tmpUserIds;
              final String _tmpUserIdsText;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmpUserIdsText = null;
              } else {
                _tmpUserIdsText = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = new ArrayList<>(EntityConverters.splitNonBlank(_tmpUserIdsText));
              final String _tmpChatGroupId;
              if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                _tmpChatGroupId = null;
              } else {
                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImageFilePath;
              if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
                _tmpImageFilePath = null;
              } else {
                _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
              }
              final boolean _tmpIsRead;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_3 != 0;
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsCynelinChat;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
              _tmpIsCynelinChat = _tmp_5 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_6 != 0;
              final boolean _tmpIsHidden;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_7 != 0;
              final boolean _tmpHasFailedMessages;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
              _tmpHasFailedMessages = _tmp_8 != 0;
              final boolean _tmpIsDisplayedFailedMessageDialog;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
              _tmpIsDisplayedFailedMessageDialog = _tmp_9 != 0;
              final String _tmpServerChatId;
              if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                _tmpServerChatId = null;
              } else {
                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
              }
              _item = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpName,_tmpImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
              _result.add(_item);
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Lists chats whose message_provider is any of the given providers; e.g. [APPLE, SMS_MMS] builds
  // "SELECT * FROM chat WHERE message_provider IN (?,?)" and binds "APPLE" at 1 and "SMS_MMS" at
  // 2. providerList must not be null, because its size is read first.
  @Override
  public final Object getChatsByProviderList(final List<? extends MessageProvider> providerList,
      final Continuation<? super List<Chat>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM chat WHERE message_provider IN (");
    final int _inputSize = providerList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Nothing else is bound, so the argument count equals the list size; an empty list gives zero
    // arguments and SQL ending in "IN ()".
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized from the list, so successive calls may take different slot counts.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (MessageProvider _item : providerList) {
      // Conversion happens while binding, on the calling thread. A provider with no case in
      // __MessageProvider_enumToString throws IllegalArgumentException before any query is
      // scheduled, and a null element binds through bindNull.
      final String _tmp = __MessageProvider_enumToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false marks this read as non-transactional, as in the other reads.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final List<Chat> _result;
        try {
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
            final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
            final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
            final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
            final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
            final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
            _result = new ArrayList<Chat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Chat _item_1;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final MessageProvider _tmpMessageProvider;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfMessageProvider);
              }
              _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp_1);
              final ChatType _tmpChatType;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfChatType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfChatType);
              }
              _tmpChatType = EntityConverters.parseChatType(_tmp_2);
              final ArrayList<String> _tmpUserIds;
              final String _tmpUserIdsText;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmpUserIdsText = null;
              } else {
                _tmpUserIdsText = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = new ArrayList<>(EntityConverters.splitNonBlank(_tmpUserIdsText));
              final String _tmpChatGroupId;
              if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                _tmpChatGroupId = null;
              } else {
                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImageFilePath;
              if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
                _tmpImageFilePath = null;
              } else {
                _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
              }
              final boolean _tmpIsRead;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_3 != 0;
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsCynelinChat;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
              _tmpIsCynelinChat = _tmp_5 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_6 != 0;
              final boolean _tmpIsHidden;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_7 != 0;
              final boolean _tmpHasFailedMessages;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
              _tmpHasFailedMessages = _tmp_8 != 0;
              final boolean _tmpIsDisplayedFailedMessageDialog;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
              _tmpIsDisplayedFailedMessageDialog = _tmp_9 != 0;
              final String _tmpServerChatId;
              if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                _tmpServerChatId = null;
              } else {
                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
              }
              _item_1 = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpName,_tmpImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
              _result.add(_item_1);
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Like getChatsByProviderList but joins message rows on chat.id = message.chat_id and groups by
  // chat.id, so each chat appears once; the LEFT JOIN keeps chats with no messages, for which
  // MAX(message.timestamp) is NULL.
  @Override
  public final Object getChatsByProviderSet(final List<? extends MessageProvider> providerList,
      final Continuation<? super List<Chat>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder("SELECT chat.* , MAX(message.timestamp) FROM chat LEFT JOIN message ON chat.id = message.chat_id WHERE chat.message_provider IN (");
    final int _inputSize = providerList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Each fragment ends in a space so the pieces join into one statement, e.g. one provider gives
    // "... IN (?) GROUP BY chat.id ORDER BY message.timestamp DESC ".
    _stringBuilder.append(") ");
    _stringBuilder.append("GROUP BY chat.id ");
    _stringBuilder.append("ORDER BY message.timestamp DESC ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The argument count matches the placeholders appended above, one per list element.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (MessageProvider _item : providerList) {
      // Elements convert on the calling thread as in getChatsByProviderList; a repeated provider
      // binds its text twice, which does not duplicate rows because IN only tests membership.
      final String _tmp = __MessageProvider_enumToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final List<Chat> _result;
        try {
          try {
            // Only chat.* and the MAX expression are selected, so names such as id here resolve to
            // chat's columns rather than message's.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
            final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
            final int _cursorIndexOfImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
            final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
            final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
            final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
            // Rows are added in the order the cursor delivers them, which is the order set by the
            // SQL's ORDER BY.
            _result = new ArrayList<Chat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Chat _item_1;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final MessageProvider _tmpMessageProvider;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfMessageProvider);
              }
              _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp_1);
              final ChatType _tmpChatType;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfChatType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfChatType);
              }
              _tmpChatType = EntityConverters.parseChatType(_tmp_2);
              final ArrayList<String> _tmpUserIds;
              final String _tmpUserIdsText;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmpUserIdsText = null;
              } else {
                _tmpUserIdsText = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = new ArrayList<>(EntityConverters.splitNonBlank(_tmpUserIdsText));
              final String _tmpChatGroupId;
              if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                _tmpChatGroupId = null;
              } else {
                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImageFilePath;
              if (_cursor.isNull(_cursorIndexOfImageFilePath)) {
                _tmpImageFilePath = null;
              } else {
                _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath);
              }
              final boolean _tmpIsRead;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp_3 != 0;
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsCynelinChat;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
              _tmpIsCynelinChat = _tmp_5 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_6 != 0;
              final boolean _tmpIsHidden;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_7 != 0;
              final boolean _tmpHasFailedMessages;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
              _tmpHasFailedMessages = _tmp_8 != 0;
              final boolean _tmpIsDisplayedFailedMessageDialog;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
              _tmpIsDisplayedFailedMessageDialog = _tmp_9 != 0;
              final String _tmpServerChatId;
              if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                _tmpServerChatId = null;
              } else {
                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
              }
              _item_1 = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpName,_tmpImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
              _result.add(_item_1);
            }
          } catch (Exception _e) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_e);
            }
            throw _e;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Deletes chat rows by id with one statement compiled per call; e.g. ["a", "b"] builds "DELETE
  // FROM chat WHERE id IN (?,?)". A repeated id binds twice but still matches its row once, since
  // IN only tests membership.
  @Override
  public final Object deleteChats(final List<String> chatIds, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        } else {
          _span = null;
        }
        // Ids bind from index 1, one per element, so four ids take 1 to 4. chatIds must not be
        // null. A null element still occupies its index through bindNull.
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM chat WHERE id IN (");
        // The size read here fixes the placeholder count; an empty list gives "IN ()" and binds
        // nothing.
        final int _inputSize = chatIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled inside the Callable, after the span opens and before the
        // transaction begins.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : chatIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // The deleted-row count is dropped; ids with no row simply match nothing.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _e) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_e);
          }
          throw _e;
        } finally {
          // As in the fixed writes, endTransaction commits only if setTransactionSuccessful was
          // reached, and rolls back the delete otherwise.
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
        }
      }
    }, $completion);
  }

  // Each provider maps to fixed text, and that text is what the queries compare with
  // message_provider. Editing a literal here stops matches against rows already stored with the
  // old text. A null provider gives null, which callers bind through bindNull.
  public static String __MessageProvider_enumToString(final MessageProvider _value) {
    // Null returns early because switching on a null enum reference throws NullPointerException in
    // Java.
    if (_value == null) {
      return null;
    }
    // Each listed constant maps to text equal to its own name, e.g. GOOGLE_MESSAGES gives
    // "GOOGLE_MESSAGES".
    switch (_value) {
      case APPLE:
      return "APPLE";
      case WHATSAPP:
      return "WHATSAPP";
      case SMS_MMS:
      return "SMS_MMS";
      case FACEBOOK_MESSENGER:
      return "FACEBOOK_MESSENGER";
      case GOOGLE_MESSAGES:
      return "GOOGLE_MESSAGES";
      // Reached only by a constant with no case above; since callers convert while binding, the
      // exception surfaces there, on the calling thread for the reads and inside the Callable for
      // setProviderMuted.
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Private counterpart used only by findChatByType for its chat_type slot; null gives null, and
  // GROUP and INDIVIDUAL give their own names.
  private String __ChatType_enumToString(final ChatType _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case GROUP:
      return "GROUP";
      case INDIVIDUAL:
      return "INDIVIDUAL";
      // Any other ChatType constant throws IllegalArgumentException, which reaches
      // findChatByType's caller before the query is scheduled.
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }
}
