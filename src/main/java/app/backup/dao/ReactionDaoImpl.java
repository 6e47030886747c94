/*
 * Reads, inserts and deletes Reaction rows in the reaction table through Room, and each operation
 * is dispatched with CoroutinesRoom.execute so callers suspend on a continuation. Inserts use an
 * EntityInsertionAdapter built in the constructor, and deletes use ReactionDeletionAdapter, both
 * tied to the same RoomDatabase. TransferMode values are stored as their constant names: the
 * insert binding writes them and toTransferMode reads them back, so the two switches must list the
 * same constants. Each operation opens a Sentry child span under the ReactionDao name when a span
 * is active, and ends it OK or INTERNAL_ERROR.
 */
package app.backup.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.Reaction;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReactionDaoImpl implements ReactionDao {
    /**
     * The adapters, the read query and the transactions all use this one database.
     */
    public final RoomDatabase db;
    /**
     * Built once per DAO and reused for every insertReaction call.
     */
    public final EntityInsertionAdapter insertionAdapter;
    public final ReactionDeletionAdapter deletionAdapter;

    public ReactionDaoImpl(RoomDatabase db) {
        this.db = db;
        // The anonymous subclass supplies the SQL and the per-column binding for a Reaction.
        this.insertionAdapter = new EntityInsertionAdapter(db) {
            @Override
            public final String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new Reaction with id 0 does not
                // store 0 as its id, while any other id is inserted as given. OR REPLACE makes a
                // row that conflicts on a key replace the old one instead of failing the insert.
                return "INSERT OR REPLACE INTO `reaction` (`id`,`message_id`,`message_transfer_mode`,`sender_id`,`code`,`timestamp`,`text`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object item) {
                // Placeholders are numbered from 1 in the column order of the SQL: id, message_id,
                // message_transfer_mode, sender_id, code, timestamp, text. The cast throws
                // ClassCastException for anything but a Reaction.
                final Reaction entity = (Reaction) item;
                statement.bindLong(1, entity.getId());
                // Each nullable text field binds SQL NULL when absent, rather than an empty
                // string.
                if (entity.getMessageId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getMessageId());
                }
                if (entity.getMessageTransferMode() == null) {
                    statement.bindNull(3);
                } else {
                    final TransferMode messageTransferMode = entity.getMessageTransferMode();
                    final String transferModeValue;
                    if (messageTransferMode == null) {
                        transferModeValue = null;
                    } else {
                        // Each constant is written as its own name, so WHATSAPP becomes
                        // "WHATSAPP", matching the strings toTransferMode accepts.
                        switch (messageTransferMode) {
                            case NONE:
                                transferModeValue = "NONE";
                                break;
                            case SMS_MMS:
                                transferModeValue = "SMS_MMS";
                                break;
                            case IMESSAGE:
                                transferModeValue = "IMESSAGE";
                                break;
                            case WHATSAPP:
                                transferModeValue = "WHATSAPP";
                                break;
                            case FACEBOOK_MESSENGER:
                                transferModeValue = "FACEBOOK_MESSENGER";
                                break;
                            case GOOGLE_MESSAGES:
                                transferModeValue = "GOOGLE_MESSAGES";
                                break;
                            case CYNELIN:
                                transferModeValue = "CYNELIN";
                                break;
                            default:
                                // A constant not listed here fails the insert, so a new
                                // TransferMode constant needs a case here and in toTransferMode.
                                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
                                        + messageTransferMode);
                        }
                    }
                    statement.bindString(3, transferModeValue);
                }
                if (entity.getSenderId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getSenderId());
                }
                if (entity.getCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCode());
                }
                // timestamp is bound as a long with no null handling, so the getter's value is
                // written as it is.
                statement.bindLong(6, entity.getTimestamp());
                if (entity.getText() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getText());
                }
            }
        };
        // Deletes go through a separate adapter that matches rows by id only.
        this.deletionAdapter = new ReactionDeletionAdapter(db);
    }

    // Maps a stored column value back to its TransferMode; a null value stays null.
    public static TransferMode toTransferMode(ReactionDaoImpl dao, String value) {
        final TransferMode mode;
        if (value == null) {
            mode = null;
        } else {
            // Matching is exact and case-sensitive: "WHATSAPP" maps to WHATSAPP, while "whatsapp"
            // falls to the default and throws.
            switch (value) {
                case "GOOGLE_MESSAGES":
                    mode = TransferMode.GOOGLE_MESSAGES;
                    break;
                case "WHATSAPP":
                    mode = TransferMode.WHATSAPP;
                    break;
                case "SMS_MMS":
                    mode = TransferMode.SMS_MMS;
                    break;
                case "CYNELIN":
                    mode = TransferMode.CYNELIN;
                    break;
                case "NONE":
                    mode = TransferMode.NONE;
                    break;
                case "IMESSAGE":
                    mode = TransferMode.IMESSAGE;
                    break;
                case "FACEBOOK_MESSENGER":
                    mode = TransferMode.FACEBOOK_MESSENGER;
                    break;
                default:
                    // The message names the rejected value, for example "Can't convert value to
                    // enum, unknown value: whatsapp".
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
            }
        }
        return mode;
    }

    @Override
    public final Object getReactionsByMessage(String messageId, Continuation<? super List<Reaction>> continuation) {
        // The query declares one argument, matching its single placeholder.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM reaction WHERE message_id = ?", 1);
        // A null messageId binds NULL, and because message_id = NULL is never true in SQL, the
        // query then returns an empty list.
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        // The signal is handed to CoroutinesRoom.execute, which cancels it when the calling
        // coroutine is cancelled.
        final CancellationSignal cancellationSignal = new CancellationSignal();
        // From here the callable owns the acquired query, and each run releases it once, on
        // success or on failure.
        final Callable callable = new Callable() {
            @Override
            public final Object call() {
                final ISpan span2 = Sentry.getSpan();
                final ISpan $child;
                if (span2 != null) {
                    $child = span2.startChild("db", "com.cynelin.peristance.room.dao.ReactionDao");
                } else {
                    $child = null;
                }
                // The cursor is opened before the try blocks. Every later path closes it and calls
                // query.release() exactly once.
                final Cursor cursor = DBUtil.query(db, query, false);
                List<Reaction> _result;
                try {
                    try {
                        // Column indexes are looked up by name once, before the loop, and a
                        // missing column throws IllegalArgumentException into the inner catch.
                        final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
                        final int messageTransferModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_transfer_mode");
                        final int senderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_id");
                        final int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                        final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        final int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        // Presized to the row count, so zero rows give an empty list, never null.
                        _result = new ArrayList<Reaction>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final Reaction _item;
                            final long _tmpId = cursor.getLong(idIndex);
                            final String _tmpMessageId;
                            if (cursor.isNull(messageIdIndex)) {
                                _tmpMessageId = null;
                            } else {
                                _tmpMessageId = cursor.getString(messageIdIndex);
                            }
                            // The stored text goes straight to toTransferMode, so an unrecognised
                            // value throws and aborts the whole read, not just this row.
                            final TransferMode _tmpMessageTransferMode = toTransferMode(ReactionDaoImpl.this, cursor.getString(messageTransferModeIndex));
                            final String _tmpSenderId;
                            if (cursor.isNull(senderIdIndex)) {
                                _tmpSenderId = null;
                            } else {
                                _tmpSenderId = cursor.getString(senderIdIndex);
                            }
                            final String _tmpCode;
                            if (cursor.isNull(codeIndex)) {
                                _tmpCode = null;
                            } else {
                                _tmpCode = cursor.getString(codeIndex);
                            }
                            final long _tmpTimestamp = cursor.getLong(timestampIndex);
                            final String _tmpText;
                            if (cursor.isNull(textIndex)) {
                                _tmpText = null;
                            } else {
                                _tmpText = cursor.getString(textIndex);
                            }
                            // The constructor arguments follow the same column order as the insert
                            // binding.
                            _item = new Reaction(_tmpId, _tmpMessageId, _tmpMessageTransferMode, _tmpSenderId, _tmpCode, _tmpTimestamp, _tmpText);
                            _result.add(_item);
                        }
                    } catch (Exception $ex2) {
                        // Only Exception is caught here, to tag the span, and the outer Throwable
                        // catch below does the cleanup for every failure, Errors included.
                        if ($child != null) {
                            $child.setStatus(SpanStatus.INTERNAL_ERROR);
                            $child.setThrowable($ex2);
                        }
                        throw $ex2;
                    }
                } catch (Throwable $ex) {
                    // The span ends with finish(), so it keeps any INTERNAL_ERROR set above. After
                    // query.release() the query must not be used again.
                    cursor.close();
                    if ($child != null) {
                        $child.finish();
                    }
                    query.release();
                    throw $ex;
                }
                // The success path mirrors the failure cleanup: the cursor is closed first, then
                // the span ends with OK, then query.release() runs.
                cursor.close();
                if ($child != null) {
                    $child.finish(SpanStatus.OK);
                }
                query.release();
                return _result;
            }
        };
        // false runs the callable outside a transaction, unlike the writes below, which pass true.
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, callable, continuation);
    }

    @Override
    public final Object deleteReaction(final Reaction entity, final Continuation<? super Unit> continuation) {
        // true tells CoroutinesRoom to dispatch the callable as transactional work, and the
        // callable still opens its own transaction below.
        return CoroutinesRoom.execute(this.db, true, new Callable() {
            @Override
            public final Object call() {
                final ISpan span2 = Sentry.getSpan();
                final ISpan $child;
                if (span2 != null) {
                    $child = span2.startChild("db", "com.cynelin.peristance.room.dao.ReactionDao");
                } else {
                    $child = null;
                }
                // db.setTransactionSuccessful() is reached only if the delete returned normally. db.endTransaction() in finally runs
                // on success and failure alike.
                db.beginTransaction();
                try {
                    // The delete matches on entity's id alone, so a Reaction whose id matches no
                    // row deletes nothing and still commits.
                    deletionAdapter.handle(entity);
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
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertReaction(final Reaction entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.db, true, new Callable() {
            @Override
            public final Object call() {
                final ISpan span2 = Sentry.getSpan();
                final ISpan $child;
                if (span2 != null) {
                    $child = span2.startChild("db", "com.cynelin.peristance.room.dao.ReactionDao");
                } else {
                    $child = null;
                }
                // This is the same bracket as deleteReaction: db.setTransactionSuccessful() runs only after a normal
                // return, and db.endTransaction() runs on every path.
                db.beginTransaction();
                try {
                    // Runs the INSERT OR REPLACE above, so a key conflict replaces the existing
                    // row rather than failing.
                    insertionAdapter.insert(entity);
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
                }
            }
        }, continuation);
    }
}
