package app.backup.dao;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hands the whole $chatData list to userInsertAdapter in one l call. db.o() is reached only if
 * that call returns for the entire list. db.k() and the span finish run either way.
 */
public final class BackupSecondListInsertCallable implements Callable {
    public final List $chatData;
    public final BackupDaoImpl this$0;

    public BackupSecondListInsertCallable(BackupDaoImpl backupDaoImpl, List chatData) {
        this.this$0 = backupDaoImpl;
        this.$chatData = chatData;
    }

    @Override
    public final Object call() {
        final ISpan span2 = Sentry.c();
        final ISpan $child;
        if (span2 != null) {
            $child = span2.s("db", "com.cynelin.peristance.room.dao.BackupDao");
        } else {
            $child = null;
        }
        y4.o_2 db = this.this$0.database;
        db.c();
        try {
            this.this$0.userInsertAdapter.l(this.$chatData);
            db.o();
            if ($child != null) {
                $child.a(SpanStatus.OK);
            }
            return xl.o_2.a;
        } catch (Exception $ex2) {
            if ($child != null) {
                $child.a(SpanStatus.INTERNAL_ERROR);
                $child.n($ex2);
            }
            throw $ex2;
        } finally {
            db.k();
            if ($child != null) {
                $child.finish();
            }
        }
    }
}
