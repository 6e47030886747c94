/*
 * Runs one update as a Callable: it binds an id, a chat id and a transfer mode into the shared
 * __extraStatement held by a MessagesDao_Impl, then executes it in a transaction. When a Sentry
 * span is active, the work is recorded as a child "db" span. The statement is acquired at the
 * start of call and always released in finally, after the transaction ends.
 */
package app.backup.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.cynelin.core.data.model.TransferMode;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateTransferModeTask implements Callable<Unit> {
  // Gives access to the DAO's database, its shared statement and its transfer mode converter.
  public final MessagesDao_Impl messagesDao;

  public final String id;

  public final String chatId;

  public final TransferMode transferMode;

  public UpdateTransferModeTask(final MessagesDao_Impl messagesDao, String id, String chatId,
      TransferMode transferMode) {
    this.messagesDao = messagesDao;
    this.id =  id;
    this.chatId =  chatId;
    this.transferMode =  transferMode;
  }

  @Override
  public Unit call() throws Exception {
    // Traced as a child of the active Sentry span, if any
    final ISpan _spanReg = Sentry.getSpan();
    ISpan _weakReg = null;
    if (_spanReg != null) {
      _weakReg = _spanReg.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
    }
    // The acquired statement must be released exactly once; the finally block below does this on
    // both success and failure.
    final SupportSQLiteStatement _stmt = messagesDao.__extraStatement.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Parameters are bound in fixed order: id at 1, chat id at 2, transfer mode at 3. A null value
    // is bound as NULL.
    _argIndex = 2;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    _argIndex = 3;
    if (transferMode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // The transfer mode is turned into text by the DAO's own converter, so it is stored the same
      // way as in the DAO's other queries.
      final String _tmp = MessagesDao_Impl.fromTransferMode(messagesDao, transferMode);
      _stmt.bindString(_argIndex, _tmp);
    }
    // The update is committed only when setTransactionSuccessful runs; if it throws,
    // endTransaction rolls it back.
    messagesDao.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      messagesDao.__db.setTransactionSuccessful();
      if (_weakReg != null) {
        _weakReg.setStatus(SpanStatus.OK);
      }
      return Unit.INSTANCE;
    } catch (Exception _ex) {
      if (_weakReg != null) {
        _weakReg.setStatus(SpanStatus.INTERNAL_ERROR);
        _weakReg.setThrowable(_ex);
      }
      throw _ex;
    } finally {
      // The transaction is ended before the statement is released, so the statement goes back to
      // the DAO only after the database work is finished.
      messagesDao.__db.endTransaction();
      if (_weakReg != null) {
        _weakReg.finish();
      }
      messagesDao.__extraStatement.release(_stmt);
    }
  }
}
