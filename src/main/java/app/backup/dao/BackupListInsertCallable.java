/*
 * Stores a list of reaction data and, on call(), inserts all of it through the DAO's
 * reactionInsertAdapter in one Room transaction. When a span is already active, a Sentry child
 * span with the operation "db" brackets the work and ends with OK or INTERNAL_ERROR.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import kotlin.Unit;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hands the whole $reactionData list to reactionInsertAdapter in one l call. db.setTransactionSuccessful() is reached
 * only if that call returns for the entire list. db.endTransaction() and the span finish run either way.
 */
public final class BackupListInsertCallable implements Callable {
    public final List $reactionData;
    public final BackupDaoImpl this$0;

    public BackupListInsertCallable(BackupDaoImpl backupDaoImpl, List reactionData) {
        this.this$0 = backupDaoImpl;
        this.$reactionData = reactionData;
    }

    @Override
    public final Object call() {
        final ISpan span2 = Sentry.getSpan();
        final ISpan $child;
        if (span2 != null) {
            $child = span2.startChild("db", "com.cynelin.peristance.room.dao.BackupDao");
        } else {
            $child = null;
        }
        RoomDatabase db = this.this$0.database;
        db.beginTransaction();
        try {
            // If the adapter throws part way, the rows written so far are rolled back with the
            // rest, because setTransactionSuccessful is not reached.
            this.this$0.reactionInsertAdapter.insert(this.$reactionData);
            db.setTransactionSuccessful();
            if ($child != null) {
                $child.setStatus(SpanStatus.OK);
            }
            return Unit.INSTANCE;
        } catch (Exception $ex2) {
            // The throwable is attached to the span for reporting and then rethrown unchanged.
            if ($child != null) {
                $child.setStatus(SpanStatus.INTERNAL_ERROR);
                $child.setThrowable($ex2);
            }
            throw $ex2;
        } finally {
            db.endTransaction();
            if ($child != null) {
                $child.finish();
            }
        }
    }
}
