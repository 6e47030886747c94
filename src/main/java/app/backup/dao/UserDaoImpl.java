/*
 * Maps rows of the User table to User objects and back for one RoomDatabase. Most reads acquire a
 * pooled RoomSQLiteQuery, turn each returned row into a User through the same nine-column mapping,
 * and release the query only after closing the cursor. The writes whose Callables appear here
 * either hand a whole User to the insertion or update adapter or bind one key into a shared
 * clearing statement, inside a transaction they open themselves. Adapters and shared statements
 * are created once in the constructor and reused by every call on the instance, and observeUsers
 * returns a Flow that reruns when the User table changes.
 */
package app.backup.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.User;

import app.persistence.converters.TransferModeConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Data access for the User table. Each read binds its arguments first and then hands a Callable to
 * CoroutinesRoom.execute. Each write runs its Callable through CoroutinesRoom.execute. Every Callable may open a Sentry span,
 * and it reports OK or INTERNAL_ERROR on that span.
 */
public final class UserDaoImpl implements UserDao {
    /**
     * The one database behind every adapter, shared statement and query here; CoroutinesRoom also
     * uses it to pick the dispatcher each Callable runs on.
     */
    public final RoomDatabase __db;
    /**
     * Used by insertUser; one compiled INSERT OR REPLACE statement is cached in it and reused
     * across calls.
     */
    public final UserInsertionAdapter __insertionAdapterOfUser;
    /**
     * Used by updateUser; rewrites the row found by the User's own phone_or_email and
     * message_transfer_mode.
     */
    public final UserUpdateAdapter __updateAdapterOfUser;
    /**
     * These four shared statements are public; upsertUser and updateUserName hand this DAO
     * instance to their Callables. A SharedSQLiteStatement must be given back with release after
     * each acquire, as deleteUser and deleteUserById do in finally.
     */
    public final UpdateDeviceDataQuery __updateDeviceDataQuery;
    public final UpdateUserNameQuery __updateUserNameQuery;
    /**
     * Bound by deleteUserById: blanks rows by device_contact_id and keeps them.
     */
    public final ClearByContactIdQuery __clearByContactIdQuery;
    /**
     * Bound by deleteUser: blanks rows by device_phone_or_email_id and keeps them.
     */
    public final ClearByDevicePhoneIdQuery __clearByDevicePhoneIdQuery;

    /**
     * Each adapter and statement gets the same database; Room compiles their SQL lazily on first
     * acquire, so construction does no database work.
     */
    public UserDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new UserInsertionAdapter(__db);
        // Created but not kept.
        new AtomicBoolean(false);
        this.__updateAdapterOfUser = new UserUpdateAdapter(__db);
        this.__updateDeviceDataQuery = new UpdateDeviceDataQuery(__db);
        new AtomicBoolean(false);
        this.__updateUserNameQuery = new UpdateUserNameQuery(__db);
        new AtomicBoolean(false);
        this.__clearByContactIdQuery = new ClearByContactIdQuery(__db);
        this.__clearByDevicePhoneIdQuery = new ClearByDevicePhoneIdQuery(__db);
        new AtomicBoolean(false);
    }

    /**
     * Turns a TransferMode into the text stored in message_transfer_mode; every listed constant
     * maps to its own name, e.g. SMS_MMS gives "SMS_MMS", the same text the adapters write with
     * name(). A null mode returns null. A constant absent from the switch reaches default and
     * throws IllegalArgumentException, so a new constant must be listed here before any read can
     * bind it.
     */
    public static String transferModeToString(final TransferMode transferMode) {
        if (transferMode == null) {
            return null;
        }
        switch (transferMode) {
            case NONE:
                return "NONE";
            case SMS_MMS:
                return "SMS_MMS";
            case IMESSAGE:
                return "IMESSAGE";
            case WHATSAPP:
                return "WHATSAPP";
            case FACEBOOK_MESSENGER:
                return "FACEBOOK_MESSENGER";
            case GOOGLE_MESSAGES:
                return "GOOGLE_MESSAGES";
            case CYNELIN:
                return "CYNELIN";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + transferMode);
        }
    }

    /**
     * Lists every User row sorted by phone_or_email ascending, across all transfer modes; an empty
     * table yields an empty list, not null. No argument is bound, so the query is ready as soon as
     * it is acquired.
     */
    @Override
    public final Object getAllUsers(final Continuation<? super List<User>> $completion) {
        // Taken from Room's shared query pool with room for 0 arguments; it must go back through
        // release exactly once, which the Callable does on its success path and on its failure
        // path.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User ORDER BY phone_or_email ASC", 0);
        // CoroutinesRoom.execute cancels this signal if the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false: this read needs no transaction; the list arrives through $completion once the
        // Callable has run on a Room dispatcher.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            public List<User> call() {
                // The span exists only when Sentry.getSpan() returns non-null. Every later use is guarded,
                // so the query runs the same way without tracing.
                final ISpan _tracingDscb = Sentry.getSpan();
                // Opened before the query runs, so the span's time covers both executing the SQL
                // and building the list; operation "db" and the DAO's name label it.
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // Executes the query now; false means the cursor is used as returned instead of
                // being copied into memory first.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<User> _result;
                // Two try levels: the inner one marks the span failed for any Exception, the outer
                // one closes, finishes and releases for any Throwable, Errors included, before
                // rethrowing.
                try {
                    try {
                        // Each column position is found by name once, before the loop, so the loop
                        // reads by index; a missing column makes getColumnIndexOrThrow throw
                        // IllegalArgumentException, which the inner catch records.
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // Presized to the cursor's row count; with no rows the loop never runs and
                        // the empty list is returned.
                        _result = new ArrayList<User>(_cursor.getCount());
                        // The cursor starts before the first row, so moveToNext visits every row
                        // once, first row included, and stops returning true after the last.
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            // Each text column is checked for NULL before getString, so a NULL
                            // cell becomes a null field; the same pattern repeats for all eight
                            // text columns.
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            // The mode text, which may be null, is rebuilt into a TransferMode by
                            // TransferModeConverter before the User is built.
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            // is_rcs_enabled is read without a NULL check: the stored integer is
                            // compared to 0, so 1 (or any other nonzero value) gives true and 0
                            // gives false.
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // Arguments follow the adapters' column order, phone_or_email first
                            // and is_rcs_enabled last; swapping two of the String arguments would
                            // still compile, so the order must be kept by hand.
                            _result.add(new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled));
                        }
                    } catch (final Exception _e) {
                        // The span gets INTERNAL_ERROR and the exception here, but is finished
                        // only in the outer catch, so this status survives into the finished span.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        // Java's precise rethrow lets this compile although call() declares no
                        // exceptions: only unchecked ones can reach this catch.
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    // Failure cleanup: close the cursor first, end the span keeping its current
                    // status, then return the query to the pool; the original throwable is
                    // rethrown unchanged.
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    throw _throwable;
                }
                // The success path repeats the cleanup in the same order as the failure path:
                // cursor, span, pool.
                _cursor.close();
                if (_tracingDsc != null) {
                    // finish(SpanStatus.OK) sets the status and ends the span in one call.
                    _tracingDsc.finish(SpanStatus.OK);
                }
                // After release the query object may be handed to a later acquire, so nothing here
                // touches it again.
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    /**
     * Hands the write to UserInsertCallable along with this DAO. The arguments go in as name,
     * profilePic, phoneOrEmail, nickName, transferMode, so nickName moves from first to fourth
     * place; all but the last are Strings, so a wrong order would still compile. true asks
     * CoroutinesRoom for the transaction dispatcher.
     */
    @Override
    public final Object upsertUser(final String nickName, final String name, final String profilePic, final String phoneOrEmail, final TransferMode transferMode, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new UserInsertCallable(this, name, profilePic, phoneOrEmail, nickName, transferMode), continuation);
    }

    /**
     * Rewrites the stored row found by this User's phone_or_email and message_transfer_mode with
     * all nine of its fields. true asks CoroutinesRoom for the transaction dispatcher, and the
     * Callable also opens an explicit transaction of its own.
     */
    @Override
    public final Object updateUser(final User user, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                // The span is started before beginTransaction, so its time includes the
                // transaction and its commit.
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // endTransaction in finally commits only if setTransactionSuccessful was reached;
                // when handle throws, that call is skipped and the change is rolled back.
                __db.beginTransaction();
                try {
                    // handle binds the User through UserUpdateAdapter.bind and runs the UPDATE;
                    // its changed-row count is dropped, so a User with no stored row changes
                    // nothing and raises no error.
                    __updateAdapterOfUser.handle(user);
                    // Marks the transaction for commit at endTransaction; reached only when handle
                    // returned normally.
                    __db.setTransactionSuccessful();
                    if (_tracingDsc != null) {
                        // Only the status is set here; the span is finished in finally after
                        // endTransaction, and finish() keeps OK.
                        _tracingDsc.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (final Exception _e) {
                    if (_tracingDsc != null) {
                        _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                        _tracingDsc.setThrowable(_e);
                    }
                    // The finally block rolls the transaction back as this exception propagates.
                    throw _e;
                } finally {
                    // Commits or rolls back, depending on whether setTransactionSuccessful ran,
                    // before the span is finished.
                    __db.endTransaction();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                }
            }
        }, $completion);
    }

    /**
     * Stores a whole User with INSERT OR REPLACE through UserInsertionAdapter, so a row clashing
     * with it on a uniqueness constraint is replaced instead of the call failing. It runs in its
     * own transaction like updateUser.
     */
    @Override
    public final Object insertUser(final User user, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                __db.beginTransaction();
                try {
                    // insert acquires the adapter's cached statement, fills it through bind, runs
                    // it and releases it; a User whose transfer mode is null throws inside bind,
                    // and the transaction rolls back.
                    __insertionAdapterOfUser.insert(user);
                    // Reached only after a successful insert; endTransaction then commits.
                    __db.setTransactionSuccessful();
                    if (_tracingDsc != null) {
                        _tracingDsc.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (final Exception _e) {
                    if (_tracingDsc != null) {
                        _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                        // setThrowable keeps the exception on the span, so the trace shows what
                        // failed.
                        _tracingDsc.setThrowable(_e);
                    }
                    throw _e;
                } finally {
                    // Ends the transaction before the span, on success and failure alike.
                    __db.endTransaction();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                }
            }
        }, $completion);
    }

    /**
     * Removes no row: each row whose device_phone_or_email_id equals deviceId keeps its
     * phone_or_email, mode, server_id and is_rcs_enabled, while its device fields, name and avatar
     * become ''. Because device_contact_id becomes '', clearUsers no longer returns those rows
     * afterwards.
     */
    @Override
    public final Object deleteUser(final String deviceId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // acquire hands out the clearing query's cached compiled statement; it is held
                // until release in finally, so every path gives it back.
                final SharedSQLiteStatement _releaseCallback = __clearByDevicePhoneIdQuery;
                final SupportSQLiteStatement _stmt = _releaseCallback.acquire();
                // A null deviceId binds SQL NULL; device_phone_or_email_id = NULL is never true,
                // so nothing is cleared and the call still succeeds.
                if (deviceId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, deviceId);
                }
                // The argument is bound before the transaction begins, so only executeUpdateDelete
                // runs inside it.
                __db.beginTransaction();
                try {
                    // Returns how many rows changed; the count is dropped, so zero matches is not
                    // an error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    if (_tracingDsc != null) {
                        _tracingDsc.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (final Exception _e) {
                    if (_tracingDsc != null) {
                        _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                        _tracingDsc.setThrowable(_e);
                    }
                    throw _e;
                } finally {
                    // Commits the clearing UPDATE if it succeeded, otherwise rolls it back.
                    __db.endTransaction();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    // Released last, after the transaction ended and the span finished, so the
                    // statement stays owned for the whole write.
                    _releaseCallback.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Same clearing flow as deleteUser, keyed on device_contact_id instead: every row sharing that
     * contact id is blanked at once, e.g. rows for id "42" under two transfer modes are both
     * cleared by one UPDATE, and the rows themselves stay.
     */
    @Override
    public final Object deleteUserById(final String userId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                final SharedSQLiteStatement _releaseCallback = __clearByContactIdQuery;
                final SupportSQLiteStatement _stmt = _releaseCallback.acquire();
                // A null userId binds NULL, which equals no stored device_contact_id, so no row
                // changes.
                if (userId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, userId);
                }
                // The transaction starts after binding; the UPDATE alone runs inside it, and a
                // failure rolls it back in finally.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    // Marks success only after the UPDATE returned; endTransaction commits it.
                    __db.setTransactionSuccessful();
                    if (_tracingDsc != null) {
                        _tracingDsc.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (final Exception _e) {
                    if (_tracingDsc != null) {
                        _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                        _tracingDsc.setThrowable(_e);
                    }
                    throw _e;
                } finally {
                    __db.endTransaction();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    // Gives the shared statement back after endTransaction, on both outcomes, so
                    // the next deleteUserById can acquire it.
                    _releaseCallback.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Delegates the rename to UserTransferModeInsertCallable with this DAO and the values ordered
     * name, phoneOrEmail, mode, the reverse of the parameter order; the raw Continuation is passed
     * to CoroutinesRoom unchanged. true asks for the transaction dispatcher.
     */
    @Override
    public final Object updateUserName(final TransferMode messageTransferMode, final String phoneOrEmail, final String name, final Continuation $completion) {
        return CoroutinesRoom.execute(__db, true, new UserTransferModeInsertCallable(this, name, phoneOrEmail, messageTransferMode), $completion);
    }

    /**
     * Returns the first User stored under both phoneOrEmail and transferMode, or null when none
     * matches. Both values are bound on the calling thread before the Callable is handed to
     * CoroutinesRoom.
     */
    @Override
    public final Object getUserByIdAndMode(final String phoneOrEmail, final TransferMode transferMode, final Continuation<? super User> $completion) {
        // Two placeholders, so the pooled query is acquired with room for 2 arguments: 1 is
        // phone_or_email, 2 is the mode.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE phone_or_email = ? and message_transfer_mode = ?", 2);
        // A null phoneOrEmail binds NULL; phone_or_email = NULL never holds, so the cursor is
        // empty and null is returned.
        if (phoneOrEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, phoneOrEmail);
        }
        if (transferMode == null) {
            _statement.bindNull(2);
        } else {
            // transferModeToString writes the same text the adapters store, e.g. SMS_MMS binds
            // "SMS_MMS", so the comparison matches rows they wrote.
            _statement.bindString(2, transferModeToString(transferMode));
        }
        // Handed to CoroutinesRoom.execute, which cancels it if the caller's coroutine is
        // cancelled before the read completes.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false: no transaction for this single read.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<User>() {
            public User call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                // Child of whatever span is currently active; when none is, the read runs
                // untraced.
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // The query runs here, before the try; the cursor is closed by whichever cleanup
                // path follows.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                // Starts as null so that an empty cursor leaves null as the result.
                User _result = null;
                try {
                    // The inner try covers only the mapping; its catch records Exceptions on the
                    // span while the outer catch frees resources for any Throwable.
                    try {
                        // Positions are resolved by column name, so the mapping does not depend on
                        // the column order SELECT * returns.
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // Only the first row is read; the SQL has no ORDER BY, so if several rows
                        // share the pair, which one becomes the result isn't fixed.
                        if (_cursor.moveToFirst()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            // Rebuilds the enum from the stored text through
                            // TransferModeConverter; the text may be null here.
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            // Nonzero means true: a stored 1 gives true, 0 gives false.
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // Built from one row only; the other rows, if any, stay unread and are
                            // discarded when the cursor closes.
                            _result = new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled);
                        }
                    } catch (final Exception _e) {
                        // A failure while mapping, such as a missing column, marks the span failed
                        // before it propagates.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    // Closes the cursor, ends the span without overwriting its status, then
                    // releases the pooled query, and rethrows.
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    // Rethrown unchanged after cleanup, so the caller's coroutine sees the
                    // original exception.
                    throw _throwable;
                }
                // Reached only if no Throwable escaped; the cursor is closed before the query is
                // released.
                _cursor.close();
                if (_tracingDsc != null) {
                    // The span ends with OK only on this path.
                    _tracingDsc.finish(SpanStatus.OK);
                }
                // Returned to the pool only after the cursor closed and the span ended.
                _statement.release();
                // null when no row matched.
                return _result;
            }
        }, $completion);
    }

    /**
     * Lists every row whose phone_or_email equals the argument; the SQL uses =, so only exact
     * matches count. The mode is not filtered, so one value can yield one User per transfer mode,
     * in no fixed order.
     */
    @Override
    public final Object getUsersByPrefix(final String phoneOrEmail, final Continuation<? super List<User>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE phone_or_email = ?", 1);
        // A null argument binds NULL, which matches no row, giving an empty list.
        if (phoneOrEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, phoneOrEmail);
        }
        // Created per call; CoroutinesRoom.execute cancels it when the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Read without a transaction, handed off together with the signal created above.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            public List<User> call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                // Like every read here, the span is a child of the active span and stays null when
                // none exists.
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // Runs the SELECT with the bound phone_or_email before any mapping starts.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<User> _result;
                try {
                    try {
                        // Nine columns resolved by name; SELECT * must return all of them or
                        // getColumnIndexOrThrow throws.
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // The list is presized from getCount, which returns 0 for no matches,
                        // leaving an empty list.
                        _result = new ArrayList<User>(_cursor.getCount());
                        // Each matching row becomes one User, in cursor order.
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            // The mode read here may differ from row to row, since only
                            // phone_or_email was filtered.
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // Added in cursor order; rows sharing a phone_or_email come back as
                            // separate User objects.
                            _result.add(new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled));
                        }
                    } catch (final Exception _e) {
                        // Records the exception on the span; the outer catch then finishes the
                        // span and frees the cursor and query.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    // Frees resources in the fixed order cursor, span, query before rethrowing.
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    // The original throwable reaches the caller's coroutine after cleanup.
                    throw _throwable;
                }
                // Normal completion: the same cleanup order, then the list is returned.
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    /**
     * Returns a Flow rather than suspending: CoroutinesRoom.createFlow runs ObserveUserCallable
     * when collected and again each time a write invalidates the User table, such as insertUser,
     * updateUser or the clearing methods.
     */
    @Override
    public final Flow observeUsers(final String phoneOrEmail, final TransferMode transferMode) {
        // Same SQL as getUserByIdAndMode, acquired once here and bound before the Flow is created.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE phone_or_email = ? and message_transfer_mode = ?", 2);
        // These binds have no null branch, unlike the suspend reads, so both phoneOrEmail and
        // transferMode are expected non-null.
        _statement.bindString(1, phoneOrEmail);
        _statement.bindString(2, transferModeToString(transferMode));
        // The single bound query goes to ObserveUserCallable for every emission; the {"User"}
        // table list decides which changes trigger a rerun.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"User"}, new ObserveUserCallable(this, _statement));
    }

    /**
     * Looks a User up by server_id and returns the first match or null. A null userId binds NULL
     * and never matches, so it returns null.
     */
    @Override
    public final Object findUserById(final String userId, final Continuation<? super User> $completion) {
        // server_id is compared with =, so the bound value must equal the stored text exactly.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE server_id = ?", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        // A fresh signal per lookup, tied to the calling coroutine through CoroutinesRoom.execute.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false: no transaction; a single SELECT.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<User>() {
            public User call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                // Traced like the other reads: a child span when one is active, otherwise null and
                // every span call is skipped.
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                // Stays null if the cursor has no rows.
                User _result = null;
                try {
                    try {
                        // Column lookups run once per call even though at most one row is mapped.
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // moveToFirst returns false for an empty cursor, leaving the result null;
                        // only the first matching row is mapped.
                        if (_cursor.moveToFirst()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            // The converter handles the stored mode text, possibly null, the same
                            // way as in the list reads.
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            // Reads is_rcs_enabled as an integer and treats anything but 0 as
                            // true.
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // One User from the first row; further rows with the same server_id
                            // are ignored.
                            _result = new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled);
                        }
                    } catch (final Exception _e) {
                        // Marks the span as failed and attaches the exception; the span is
                        // finished by the outer catch.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    // Cursor closed, span ended, pooled query released, then the throwable
                    // rethrown.
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    throw _throwable;
                }
                // Success path: close, finish with OK, release, then return the User or null.
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                // The pooled query goes back last, on this path as on the failure path.
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    /**
     * Returns the matching rows, not a number: each User whose message_transfer_mode text and name
     * equal the two literals in the SQL. The count is the returned list's size. The mode literal
     * must stay identical to what transferModeToString and the adapters write for that constant,
     * or nothing matches.
     */
    @Override
    public final Object getUserCount(final Continuation<? super List<User>> $completion) {
        // Both filter values are written into the SQL, so acquire gets 0 arguments and nothing is
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE message_transfer_mode = 'FACEBOOK_MESSENGER' AND name = 'Unknown User'", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false: no transaction for a plain filtered SELECT.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            public List<User> call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                // The span covers query and mapping; it is null when tracing is off, and each span
                // call below checks for that.
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // Runs the fixed SELECT; the result depends only on the table's contents.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<User> _result;
                try {
                    try {
                        // All nine columns are looked up even though the filter pins two of them.
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // The list capacity equals the number of matching rows; with none, an
                        // empty list comes back.
                        _result = new ArrayList<User>(_cursor.getCount());
                        // Every matching row is mapped; the SQL has no ORDER BY, so list order is
                        // not fixed.
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // One User per matching row; nothing is deduplicated.
                            _result.add(new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled));
                        }
                    } catch (final Exception _e) {
                        // A mapping failure is logged on the span, then rethrown to the outer
                        // catch.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    // Cleanup before rethrow: cursor, span, pooled query.
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    throw _throwable;
                }
                // All rows mapped: the same cleanup in the same order, then the list.
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    /**
     * Only reads; no row is changed. Returns one User per distinct non-empty device_contact_id.
     * Rows blanked by deleteUser or deleteUserById now hold '' there and are skipped, and NULL ids
     * drop out too, because NULL <> '' is never true.
     */
    @Override
    public final Object clearUsers(final Continuation<? super List<User>> $completion) {
        // SELECT * with GROUP BY: SQLite takes the other columns from some row of each group, not
        // a chosen one, e.g. three rows with contact id "7" yield a single User whose name and
        // mode may come from any of them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE device_contact_id <> '' GROUP BY device_contact_id", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Plain read: no transaction, with a signal tied to the caller's coroutine.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            public List<User> call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                // Child span opened before the grouped query runs, so grouping time is included.
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // The grouped query runs here; each cursor row is already one contact id.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<User> _result;
                try {
                    try {
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // Sized to the number of groups, which is the number of distinct non-empty
                        // contact ids.
                        _result = new ArrayList<User>(_cursor.getCount());
                        // One iteration per group, so the list never holds two Users with the same
                        // device_contact_id.
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                // This value is never '' or NULL here, since the WHERE clause
                                // dropped those rows.
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // Each User stands for its whole contact-id group.
                            _result.add(new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled));
                        }
                    } catch (final Exception _e) {
                        // On failure, the span records the error before cleanup.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    // Cursor closed, span finished with its error status, pooled query released,
                    // throwable rethrown.
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    throw _throwable;
                }
                // Success: the same cleanup, then the per-contact list.
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    /**
     * Returns each distinct device_contact_id once, including '' for blanked rows and a single
     * null for any NULL ids, since DISTINCT treats NULLs as equal. The list holds Strings only; no
     * User is built.
     */
    @Override
    public final Object getAllUserIds(final Continuation<? super List<String>> $completion) {
        // One column, no arguments; acquire gets 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT device_contact_id FROM User", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
            public List<String> call() {
                // The trace covers only the DISTINCT query and the copy into the list.
                final ISpan _tracingDscb = Sentry.getSpan();
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // The DISTINCT query runs here; its cursor has exactly one column.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<String> _result;
                try {
                    try {
                        // Presized to the number of distinct ids; an empty table gives an empty
                        // list.
                        _result = new ArrayList<String>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final String item;
                            // Read by position 0 rather than by name, since the query selects a
                            // single column; NULL stays null in the list.
                            if (_cursor.isNull(0)) {
                                item = null;
                            } else {
                                item = _cursor.getString(0);
                            }
                            _result.add(item);
                        }
                    } catch (final Exception _e) {
                        // Records a failure on the span; the outer catch finishes it and frees the
                        // cursor and query.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    // Cursor, span, query: the same order on failure as on success.
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    throw _throwable;
                }
                // Normal path: cleanup, OK status, then the id list is returned.
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                _statement.release();
                // An empty table yields an empty list; a table whose rows all hold NULL ids yields
                // a list holding one null.
                return _result;
            }
        }, $completion);
    }

    /**
     * Finds rows whose phone_or_email is one of the listed values and whose mode equals
     * transferMode. The SQL is rebuilt on every call because its placeholder count follows the
     * list size, and it is bound entirely on the calling thread.
     */
    @Override
    public final Object getUsersByIds(final List<String> phoneOrEmailList, final TransferMode transferMode, final Continuation<? super List<User>> $completion) {
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM User WHERE phone_or_email IN (");
        // size() is called directly, so phoneOrEmailList must be non-null.
        final int _inputSize = phoneOrEmailList.size();
        // Example: three values give "phone_or_email IN (?,?,?) AND message_transfer_mode = ?"; an
        // empty list gives IN (), which SQLite accepts and which matches nothing.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND message_transfer_mode = ?");
        final String _sql = _stringBuilder.toString();
        // One argument per list element plus one for the mode; three values make 4 arguments, the
        // mode being the 4th.
        final int _argCount = _inputSize + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite arguments are 1-based; after three values the loop leaves _argIndex at 4, equal
        // to _argCount.
        int _argIndex = 1;
        for (final String _item : phoneOrEmailList) {
            // A null element binds NULL, which matches no phone_or_email, so it contributes no
            // rows; duplicates in the list don't duplicate rows, since IN tests membership.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            ++_argIndex;
        }
        if (transferMode == null) {
            // The mode always takes the last position, _argCount, after all list values.
            _statement.bindNull(_argCount);
        } else {
            _statement.bindString(_argCount, transferModeToString(transferMode));
        }
        // Signal created after binding; CoroutinesRoom.execute cancels it if the caller is
        // cancelled.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // From here on the Callable maps rows the same way as the other list reads; nothing
        // list-specific happens after binding.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            public List<User> call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // Only now does the IN query run; the bound values were fixed on the caller's
                // thread.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<User> _result;
                try {
                    try {
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // Empty when no listed value exists under that mode.
                        _result = new ArrayList<User>(_cursor.getCount());
                        // Rows come in no fixed order; they don't follow the order of
                        // phoneOrEmailList.
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // At most one User per stored row, whatever the list contained.
                            _result.add(new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled));
                        }
                    } catch (final Exception _e) {
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    // Failure cleanup in the usual order, then rethrow.
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    // The throwable goes back to the caller unchanged once the cursor, span and
                    // query are dealt with.
                    throw _throwable;
                }
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                // The pooled query, sized for this call's argument count, goes back to the pool
                // here.
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    /**
     * Lists all rows stored under one transfer mode, sorted by phone_or_email ascending; a null
     * mode binds NULL and returns an empty list.
     */
    @Override
    public final Object getUsersByMode(final TransferMode transferMode, final Continuation<? super List<User>> $completion) {
        // The ORDER BY makes the list order fixed, unlike most other list reads here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE message_transfer_mode = ? ORDER BY phone_or_email ASC", 1);
        if (transferMode == null) {
            _statement.bindNull(1);
        } else {
            // Bound as the text the adapters store, e.g. SMS_MMS binds "SMS_MMS"; a constant
            // missing from transferModeToString throws here, before any query runs.
            _statement.bindString(1, transferModeToString(transferMode));
        }
        // Signal for cancellation through CoroutinesRoom.execute, as in the other reads.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            public List<User> call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<User> _result;
                try {
                    try {
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // Capacity equals the number of rows in that mode.
                        _result = new ArrayList<User>(_cursor.getCount());
                        // Visited in ascending phone_or_email order, so the list keeps that order.
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            // Integer to boolean: nonzero is true.
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            _result.add(new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled));
                        }
                    } catch (final Exception _e) {
                        // Mapping errors are recorded on the span before the outer catch runs
                        // cleanup.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    throw _throwable;
                }
                // Success: cursor closed, span finished OK, query released, sorted list returned.
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    /**
     * Like getUsersByIds without a mode filter: a phone_or_email stored under several transfer
     * modes returns one User for each.
     */
    @Override
    public final Object getUsersInList(final List<String> phoneList, final Continuation<? super List<User>> $completion) {
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM User WHERE phone_or_email  IN (");
        // phoneList must be non-null, since size() is called on it directly.
        final int _inputSize = phoneList.size();
        // Two values give "phone_or_email  IN (?,?)"; an empty list gives IN () and an empty
        // result.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // + 0: no argument follows the list, so the count is just its size, e.g. 2 values make 2
        // arguments.
        final int _argCount = _inputSize + 0;
        // The pooled query is sized to the list, so its capacity covers every placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Values bind from position 1 upward, in list order; null elements bind NULL and match
        // nothing.
        int _argIndex = 1;
        for (final String _item : phoneList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            ++_argIndex;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Read without a transaction, like the other list queries.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            public List<User> call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // Executes the IN query; matching rows come from all transfer modes.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<User> _result;
                try {
                    try {
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // Presized to the matches; empty list when none of the values is stored.
                        _result = new ArrayList<User>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // Row order isn't fixed, since the SQL has no ORDER BY.
                            _result.add(new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled));
                        }
                    } catch (final Exception _e) {
                        // Error recorded on the span, then rethrown for cleanup.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    throw _throwable;
                }
                // Normal cleanup, then the list.
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    /**
     * Filters on device_phone_or_email_id, not on name: it lists exactly the rows deleteUser would
     * blank for the same deviceId. A null deviceId binds NULL and gives an empty list.
     */
    @Override
    public final Object getUsersByName(final String deviceId, final Continuation<? super List<User>> $completion) {
        // One placeholder: the device_phone_or_email_id value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE device_phone_or_email_id = ?", 1);
        if (deviceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceId);
        }
        // Cancellation signal for this read, passed to CoroutinesRoom.execute.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            public List<User> call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                // Executes the lookup; the cursor holds every row linked to that id.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<User> _result;
                try {
                    try {
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        // Column positions are resolved once per call before mapping starts.
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // After deleteUser runs for an id, the same id finds nothing here, while
                        // passing '' lists every row blanked by either clearing method.
                        _result = new ArrayList<User>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // Each linked row becomes its own User, whatever its transfer mode.
                            _result.add(new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled));
                        }
                    } catch (final Exception _e) {
                        // Failures mark the span before cleanup runs.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    throw _throwable;
                }
                // Success: cleanup in the usual order, then the list.
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                _statement.release();
                // Returns the rows linked to deviceId, possibly from several transfer modes.
                return _result;
            }
        }, $completion);
    }

    /**
     * Filters on device_contact_id: lists every row linked to one device contact, exactly the rows
     * deleteUserById would blank for the same value. A null argument binds NULL and matches
     * nothing.
     */
    @Override
    public final Object getUsersByGroup(final String deviceId, final Continuation<? super List<User>> $completion) {
        // Compares device_contact_id with =; clearUsers returns one User per such value, while
        // this returns them all.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE device_contact_id = ?", 1);
        if (deviceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceId);
        }
        // Created per call; cancelled by CoroutinesRoom.execute if the caller's coroutine is.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            public List<User> call() {
                final ISpan _tracingDscb = Sentry.getSpan();
                // Traced only when a span is active.
                final ISpan _tracingDsc = _tracingDscb != null ? _tracingDscb.startChild("db", "com.cynelin.peristance.room.dao.UserDao") : null;
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                final List<User> _result;
                try {
                    try {
                        final int _indexColumnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _indexColumnIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _indexColumnIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _indexColumnIndex4 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _indexColumnIndex5 = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _indexColumnIndex6 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _indexColumnIndex7 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _indexColumnIndex8 = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _indexColumnIndex9 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // Empty list when no row carries that contact id, including after
                        // deleteUserById cleared it; passing '' instead lists all blanked rows.
                        _result = new ArrayList<User>(_cursor.getCount());
                        // One User per row: several rows can share a contact id, e.g. rows with
                        // different phone_or_email values.
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_indexColumnIndex);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_indexColumnIndex2)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_indexColumnIndex2);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_indexColumnIndex3)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_indexColumnIndex3);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_indexColumnIndex4)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_indexColumnIndex4);
                            }
                            final String _tmp;
                            if (_cursor.isNull(_indexColumnIndex5)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_indexColumnIndex5);
                            }
                            // Mode text per row goes through TransferModeConverter, so rows of
                            // different modes each keep their own.
                            final TransferMode _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_indexColumnIndex6)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_indexColumnIndex6);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_indexColumnIndex7)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_indexColumnIndex7);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_indexColumnIndex8)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_indexColumnIndex8);
                            }
                            final boolean _tmpIsRcsEnabled;
                            _tmpIsRcsEnabled = _cursor.getInt(_indexColumnIndex9) != 0;
                            // Added in cursor order, which the SQL leaves unspecified.
                            _result.add(new User(_tmpPhoneOrEmail, _tmpDevicePhoneOrEmail, _tmpDevicePhoneOrEmailId, _tmpDeviceContactId, _tmpMessageTransferMode, _tmpName, _tmpAvatar, _tmpServerId, _tmpIsRcsEnabled));
                        }
                    } catch (final Exception _e) {
                        // Error status and exception go on the span before the outer catch.
                        if (_tracingDsc != null) {
                            _tracingDsc.setStatus(SpanStatus.INTERNAL_ERROR);
                            _tracingDsc.setThrowable(_e);
                        }
                        throw _e;
                    }
                } catch (final Throwable _throwable) {
                    // Cleanup in the fixed order cursor, span, query, then rethrow.
                    _cursor.close();
                    if (_tracingDsc != null) {
                        _tracingDsc.finish();
                    }
                    _statement.release();
                    throw _throwable;
                }
                // Normal completion: same cleanup, span marked OK.
                _cursor.close();
                if (_tracingDsc != null) {
                    _tracingDsc.finish(SpanStatus.OK);
                }
                _statement.release();
                // Returns all rows sharing the contact id, or an empty list when none do.
                return _result;
            }
        }, $completion);
    }
}
