/*
 * Runs the DAO's __updateUserNameQuery statement with a nickname, an avatar URI and a transfer
 * mode as one Room transaction, timed by a Sentry child span under the UserDao name when a span is
 * active. Each call() acquires the statement from the DAO, binds it, executes it and releases it
 * again.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import com.cynelin.core.data.model.TransferMode;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

public final class UserTransferModeInsertCallable implements Callable {
    public final UserDaoImpl this$0;
    /**
     * Each of these may be null, and a null binds SQL NULL to its placeholder.
     */
    public final String $nickname;
    public final String $avatarUri;
    public final TransferMode $userTransferMode;

    public UserTransferModeInsertCallable(UserDaoImpl $outer, String $nickname, String $avatarUri, TransferMode $userTransferMode) {
        this.this$0 = $outer;
        this.$nickname = $nickname;
        this.$avatarUri = $avatarUri;
        this.$userTransferMode = $userTransferMode;
    }

    @Override
    public final Object call() {
        final ISpan span2 = Sentry.getSpan();
        final ISpan $child;
        if (span2 != null) {
            $child = span2.startChild("db", "com.cynelin.peristance.room.dao.UserDao");
        } else {
            $child = null;
        }
        final SupportSQLiteStatement __statement = this.this$0.__updateUserNameQuery.acquire();
        // Placeholders 1 to 3 take nickname, avatarUri and the transfer mode, in that order.
        if (this.$nickname == null) {
            __statement.bindNull(1);
        } else {
            __statement.bindString(1, this.$nickname);
        }
        if (this.$avatarUri == null) {
            __statement.bindNull(2);
        } else {
            __statement.bindString(2, this.$avatarUri);
        }
        if (this.$userTransferMode == null) {
            __statement.bindNull(3);
        } else {
            // The mode is stored as the string that UserDaoImpl.transferModeToString returns for
            // it.
            __statement.bindString(3, UserDaoImpl.transferModeToString(this.$userTransferMode));
        }
        RoomDatabase db = this.this$0.__db;
        db.beginTransaction();
        try {
            // The row count from executeUpdateDelete is ignored, so updating zero rows still
            // counts as success, with an OK span and a committed transaction.
            __statement.executeUpdateDelete();
            db.setTransactionSuccessful();
            if ($child != null) {
                $child.setStatus(SpanStatus.OK);
            }
            return Unit.INSTANCE;
        } catch (Exception $ex$iv) {
            if ($child != null) {
                $child.setStatus(SpanStatus.INTERNAL_ERROR);
                $child.setThrowable($ex$iv);
            }
            throw $ex$iv;
        } finally {
            db.endTransaction();
            if ($child != null) {
                $child.finish();
            }
            // The statement from updateUserNameQuery.acquire() is handed back in finally after the span
            // finishes. Anything thrown before the try, during binding, skips this.
            this.this$0.__updateUserNameQuery.release(__statement);
        }
    }
}
