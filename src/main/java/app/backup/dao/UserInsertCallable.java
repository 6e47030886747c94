/*
 * Binds five values into the DAO's shared __updateDeviceDataQuery statement and executes it inside
 * a Room transaction, with a Sentry child span under the UserDao name when a span is active. The
 * constructor only stores the values. call() acquires the statement, binds it and runs it, then in
 * finally ends the transaction, finishes the span and releases the statement.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import com.cynelin.core.data.model.TransferMode;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

public final class UserInsertCallable implements Callable {
    public final UserDaoImpl this$0;
    /**
     * Any of these may be null, and each null is bound as SQL NULL rather than skipped.
     */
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
        final ISpan span2 = Sentry.getSpan();
        final ISpan $child;
        if (span2 != null) {
            $child = span2.startChild("db", "com.cynelin.peristance.room.dao.UserDao");
        } else {
            $child = null;
        }
        final SharedSQLiteStatement updateUserQuery = this.this$0.__updateDeviceDataQuery;
        // The acquired statement belongs to this call until the release in finally, and binding
        // happens before the transaction begins.
        final SupportSQLiteStatement __statement = updateUserQuery.acquire();
        // Placeholders 1 to 5 take firstName, lastName, email, avatarUri and the transfer mode, in
        // that order.
        if (this.$firstName == null) {
            __statement.bindNull(1);
        } else {
            __statement.bindString(1, this.$firstName);
        }
        if (this.$lastName == null) {
            __statement.bindNull(2);
        } else {
            __statement.bindString(2, this.$lastName);
        }
        if (this.$email == null) {
            __statement.bindNull(3);
        } else {
            __statement.bindString(3, this.$email);
        }
        if (this.$avatarUri == null) {
            __statement.bindNull(4);
        } else {
            __statement.bindString(4, this.$avatarUri);
        }
        if (this.$userTransferMode == null) {
            __statement.bindNull(5);
        } else {
            // UserDaoImpl.transferModeToString turns the enum into its stored string, and a null
            // mode never reaches it.
            __statement.bindString(5, UserDaoImpl.transferModeToString(this.$userTransferMode));
        }
        RoomDatabase db = this.this$0.__db;
        db.beginTransaction();
        try {
            // The affected row count is discarded, so an update that matches no rows still commits
            // and returns normally.
            __statement.executeUpdateDelete();
            db.setTransactionSuccessful();
            if ($child != null) {
                $child.setStatus(SpanStatus.OK);
            }
            return Unit.INSTANCE;
        } catch (Exception $ex2) {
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
            // The statement taken from updateUserQuery.acquire() goes back to h in finally, after db.endTransaction()
            // and the span finish, whether or not v() threw. Anything thrown while binding happens
            // before the try and skips this.
            updateUserQuery.release(__statement);
        }
    }
}
