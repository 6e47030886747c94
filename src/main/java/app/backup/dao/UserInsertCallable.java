package app.backup.dao;

import com.cynelin.core.data.model.TransferMode;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

/**
 * Runs updateUserQuery with the five captured values. They are fixed at construction, so every
 * call of one instance writes the same first name, last name, email, avatar URI and transfer mode.
 */
public final class UserInsertCallable implements Callable {
    public final UserDaoImpl this$0;
    public final String $firstName;
    public final String $lastName;
    public final String $email;
    public final String $avatarUri;
    public final TransferMode $userTransferMode;

    public UserInsertCallable(UserDaoImpl $outer, String $firstName, String $lastName, String $email, String $avatarUri, TransferMode $userTransferMode) {
        this.this$0 = $outer;
        this.$firstName = $firstName;
        this.$lastName = $lastName;
        this.$email = $email;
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
        final y4.x_2 updateUserQuery = this.this$0.updateUserQuery;
        final c5.e_2 __statement = updateUserQuery.a();
        // Placeholders 1 to 5 are bound in field order. Each null field takes the x0 branch
        // instead of t.
        if (this.$firstName == null) {
            __statement.x0(1);
        } else {
            __statement.t(1, this.$firstName);
        }
        if (this.$lastName == null) {
            __statement.x0(2);
        } else {
            __statement.t(2, this.$lastName);
        }
        if (this.$email == null) {
            __statement.x0(3);
        } else {
            __statement.t(3, this.$email);
        }
        if (this.$avatarUri == null) {
            __statement.x0(4);
        } else {
            __statement.t(4, this.$avatarUri);
        }
        if (this.$userTransferMode == null) {
            __statement.x0(5);
        } else {
            // The transfer mode is bound as the text from UserDaoImpl.transferModeToString, not as
            // the enum.
            __statement.t(5, UserDaoImpl.transferModeToString(this.$userTransferMode));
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
            // The statement taken from updateUserQuery.a() goes back to h in finally, after db.k()
            // and the span finish, whether or not v() threw. Anything thrown while binding happens
            // before the try and skips this.
            updateUserQuery.h(__statement);
        }
    }
}
