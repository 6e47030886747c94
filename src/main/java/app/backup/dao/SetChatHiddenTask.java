package app.backup.dao;

import io.sentry.h0_2;
import io.sentry.o1_2;
import io.sentry.r2_2;

import java.util.concurrent.Callable;

import c5.e_2;

/**
 * This task hides a single chat by id and records the work as a "db" span.
 */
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
        // If no current tx is returned, no span is made and every span call below is skipped.
        final h0_2 _sentry_tx = o1_2.c();
        h0_2 _sentry_span = null;
        if (_sentry_tx != null) {
            _sentry_span = _sentry_tx.s("db", "com.cynelin.peristance.room.dao.ChatDao");
        }
        final e_2 _stmt = chatDao.setHiddenStatement.a();
        int _argIndex = 1;
        _stmt.P(_argIndex, this.hidden ? 1L : 0L);
        _argIndex = 2;
        if (chatId == null) {
            _stmt.x0(_argIndex);
        } else {
            _stmt.t(_argIndex, this.chatId);
        }
        // The statement runs between database.c() and database.k(), and database.o() is called
        // only when it succeeds.
        chatDao.database.c();
        try {
            _stmt.v();
            chatDao.database.o();
            if (_sentry_span != null) {
                _sentry_span.a(r2_2.OK);
            }
            return xl.o_2.a;
        } catch (Exception e) {
            if (_sentry_span != null) {
                _sentry_span.a(r2_2.INTERNAL_ERROR);
                _sentry_span.n(e);
            }
            // The exception is rethrown after the span is tagged, so callers still see the
            // failure.
            throw e;
        } finally {
            // This finally block runs on success and on failure, so setHiddenStatement.h always
            // gets the statement back.
            chatDao.database.k();
            if (_sentry_span != null) {
                _sentry_span.finish();
            }
            chatDao.setHiddenStatement.h(_stmt);
        }
    }
}
