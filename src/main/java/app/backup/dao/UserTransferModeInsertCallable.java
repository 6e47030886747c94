package app.backup.dao;

import com.cynelin.core.data.model.TransferMode;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

/**
 * Runs updateUserNameQuery inside the same bracket as UserInsertCallable. It has three
 * placeholders: nickname, avatar URI and transfer mode text. Null fields take the x0 branch.
 */
public final class UserTransferModeInsertCallable implements Callable {
    public final UserDaoImpl this$0;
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
        final ISpan span2 = Sentry.c();
        final ISpan $child;
        if (span2 != null) {
            $child = span2.s("db", "com.cynelin.peristance.room.dao.UserDao");
        } else {
            $child = null;
        }
        final c5.e_2 __statement = this.this$0.updateUserNameQuery.a();
        if (this.$nickname == null) {
            __statement.x0(1);
        } else {
            __statement.t(1, this.$nickname);
        }
        if (this.$avatarUri == null) {
            __statement.x0(2);
        } else {
            __statement.t(2, this.$avatarUri);
        }
        if (this.$userTransferMode == null) {
            __statement.x0(3);
        } else {
            // The transfer mode goes through UserDaoImpl.transferModeToString, the same conversion
            // UserInsertCallable uses.
            __statement.t(3, UserDaoImpl.transferModeToString(this.$userTransferMode));
        }
        y4.o_2 db = this.this$0.db;
        db.c();
        try {
            __statement.v();
            db.o();
            if ($child != null) {
                $child.a(SpanStatus.OK);
            }
            return xl.o_2.a;
        } catch (Exception $ex$iv) {
            if ($child != null) {
                $child.a(SpanStatus.INTERNAL_ERROR);
                $child.n($ex$iv);
            }
            throw $ex$iv;
        } finally {
            db.k();
            if ($child != null) {
                $child.finish();
            }
            // The statement from updateUserNameQuery.a() is handed back in finally after the span
            // finishes. Anything thrown before the try, during binding, skips this.
            this.this$0.updateUserNameQuery.h(__statement);
        }
    }
}
