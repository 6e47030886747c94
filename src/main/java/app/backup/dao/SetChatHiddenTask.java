/*
 * Runs as a Callable that executes ChatDaoImpl's shared prepared statement for one chat, binding
 * the hidden flag and the chat id. call acquires the statement from the DAO and runs it inside a
 * transaction. When a span is active, it also records a Sentry child span. The finally block
 * releases the statement back to the DAO so it can be reused.
 */
package app.backup.dao;

import kotlin.Unit;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SetChatHiddenTask implements Callable {
    public final ChatDaoImpl chatDao;
    // Always true: this task only hides chats
    public final boolean hidden;
    public final String chatId;

    public SetChatHiddenTask(ChatDaoImpl chatDao, String chatId) {
        this.chatDao = chatDao;
        this.hidden = true;
        this.chatId = chatId;
    }

    @Override
    public final Object call() {
        final ISpan _sentry_tx = Sentry.getSpan();
        ISpan _sentry_span = null;
        if (_sentry_tx != null) {
            _sentry_span = _sentry_tx.startChild("db", "com.cynelin.peristance.room.dao.ChatDao");
        }
        // The statement comes from ChatDaoImpl's shared field and must be released back to it,
        // which the finally block does even when execution throws.
        final SupportSQLiteStatement _stmt = chatDao.__preparedStmtOfDeleteChat.acquire();
        int _argIndex = 1;
        // This binds 1 because the constructor sets hidden to true, and a null chatId binds NULL.
        _stmt.bindLong(_argIndex, this.hidden ? 1L : 0L);
        _argIndex = 2;
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, this.chatId);
        }
        // The statement runs between database.beginTransaction() and database.endTransaction(), and database.setTransactionSuccessful() is called
        // only when it succeeds.
        chatDao.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            chatDao.__db.setTransactionSuccessful();
            if (_sentry_span != null) {
                _sentry_span.setStatus(SpanStatus.OK);
            }
            return Unit.INSTANCE;
        } catch (Exception e) {
            if (_sentry_span != null) {
                _sentry_span.setStatus(SpanStatus.INTERNAL_ERROR);
                _sentry_span.setThrowable(e);
            }
            throw e;
        } finally {
            chatDao.__db.endTransaction();
            if (_sentry_span != null) {
                _sentry_span.finish();
            }
            chatDao.__preparedStmtOfDeleteChat.release(_stmt);
        }
    }
}
