package app.backup.dao;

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

/**
 * DAO for the `reaction` table. It reads by message id, inserts or replaces, and deletes by id.
 * Each call is traced under a Sentry child span when one is available.
 */
public final class ReactionDaoImpl implements ReactionDao {
    public final y4.o_2 db;
    public final y4.i_2 insertionAdapter;
    public final ReactionDeletionAdapter deletionAdapter;

    public ReactionDaoImpl(y4.o_2 db) {
        this.db = db;
        this.insertionAdapter = new y4.i_2(db) {
            @Override
            public final String c() {
                // The columns are listed in the order the binder below fills placeholders 1 to 7.
                // nullif(?, 0) writes an id of 0 as NULL rather than 0. INSERT OR REPLACE replaces
                // a conflicting row instead of failing the insert.
                return "INSERT OR REPLACE INTO `reaction` (`id`,`message_id`,`message_transfer_mode`,`sender_id`,`code`,`timestamp`,`text`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public final void i(c5.e_2 statement, Object item) {
                // These placeholder indexes must stay in step with the column list in c().
                // Reordering one without the other writes values into the wrong columns.
                final Reaction entity = (Reaction) item;
                statement.P(1, entity.getId());
                if (entity.getMessageId() == null) {
                    statement.x0(2);
                } else {
                    statement.t(2, entity.getMessageId());
                }
                if (entity.getMessageTransferMode() == null) {
                    statement.x0(3);
                } else {
                    final TransferMode messageTransferMode = entity.getMessageTransferMode();
                    final String transferModeValue;
                    if (messageTransferMode == null) {
                        transferModeValue = null;
                    } else {
                        // The stored text is the constant's exact name, and toTransferMode reads
                        // it back by the same names. A TransferMode constant missing from this
                        // switch makes the insert throw IllegalArgumentException. New constants
                        // therefore go into both switches.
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
                                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
                                        + messageTransferMode);
                        }
                    }
                    statement.t(3, transferModeValue);
                }
                if (entity.getSenderId() == null) {
                    statement.x0(4);
                } else {
                    statement.t(4, entity.getSenderId());
                }
                if (entity.getCode() == null) {
                    statement.x0(5);
                } else {
                    statement.t(5, entity.getCode());
                }
                // The timestamp is bound unconditionally as a long. Unlike the string fields, it
                // has no null branch.
                statement.P(6, entity.getTimestamp());
                if (entity.getText() == null) {
                    statement.x0(7);
                } else {
                    statement.t(7, entity.getText());
                }
            }
        };
        this.deletionAdapter = new ReactionDeletionAdapter(db);
    }

    // Maps a stored column value back to its TransferMode; a null value stays null.
    public static TransferMode toTransferMode(ReactionDaoImpl dao, String value) {
        final TransferMode mode;
        if (value == null) {
            mode = null;
        } else {
            // Matching is exact and case-sensitive. "whatsapp" or a name with surrounding spaces
            // falls to default and throws, which aborts the whole read in reactionsByMessage.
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
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
            }
        }
        return mode;
    }

    @Override
    public final Object reactionsByMessage(String messageId, bm.d_2<? super List<Reaction>> continuation) {
        // With a null messageId the comparison becomes message_id = NULL. SQL never treats that as
        // true, so the result is then an empty list.
        final y4.t_2 query = y4.t_2.h(1, "SELECT * FROM reaction WHERE message_id = ?");
        if (messageId == null) {
            query.x0(1);
        } else {
            query.t(1, messageId);
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final Callable callable = new Callable() {
            @Override
            public final Object call() {
                final ISpan span2 = Sentry.c();
                final ISpan $child;
                if (span2 != null) {
                    $child = span2.s("db", "com.cynelin.peristance.room.dao.ReactionDao");
                } else {
                    $child = null;
                }
                // The cursor is opened before the try blocks. Every later path closes it and calls
                // query.i() exactly once.
                final Cursor cursor = a5.c_2.b(db, query, false);
                List<Reaction> _result;
                try {
                    try {
                        final int idIndex = a5.b_2.b(cursor, "id");
                        final int messageIdIndex = a5.b_2.b(cursor, "message_id");
                        final int messageTransferModeIndex = a5.b_2.b(cursor, "message_transfer_mode");
                        final int senderIdIndex = a5.b_2.b(cursor, "sender_id");
                        final int codeIndex = a5.b_2.b(cursor, "code");
                        final int timestampIndex = a5.b_2.b(cursor, "timestamp");
                        final int textIndex = a5.b_2.b(cursor, "text");
                        // The list is presized to the row count. Zero rows gives an empty list,
                        // never null.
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
                            // There is no isNull check here. toTransferMode maps a null string to
                            // null, and any unrecognised text throws, failing the whole list
                            // rather than skipping the row.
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
                            _item = new Reaction(_tmpId, _tmpMessageId, _tmpMessageTransferMode, _tmpSenderId, _tmpCode, _tmpTimestamp, _tmpText);
                            _result.add(_item);
                        }
                    } catch (Exception $ex2) {
                        if ($child != null) {
                            $child.a(SpanStatus.INTERNAL_ERROR);
                            $child.n($ex2);
                        }
                        throw $ex2;
                    }
                } catch (Throwable $ex) {
                    cursor.close();
                    if ($child != null) {
                        $child.finish();
                    }
                    query.i();
                    throw $ex;
                }
                // The success path mirrors the failure cleanup: the cursor is closed first, then
                // the span ends with OK, then query.i() runs.
                cursor.close();
                if ($child != null) {
                    $child.f(SpanStatus.OK);
                }
                query.i();
                return _result;
            }
        };
        return xn.e_2.c(this.db, false, cancellationSignal, callable, continuation);
    }

    @Override
    public final Object deleteReaction(final Reaction entity, final bm.d_2<? super xl.o_2> continuation) {
        return xn.e_2.b(this.db, new Callable() {
            @Override
            public final Object call() {
                final ISpan span2 = Sentry.c();
                final ISpan $child;
                if (span2 != null) {
                    $child = span2.s("db", "com.cynelin.peristance.room.dao.ReactionDao");
                } else {
                    $child = null;
                }
                // db.o() is reached only if the delete returned normally. db.k() in finally runs
                // on success and failure alike.
                db.c();
                try {
                    // The deletion matches on id alone, so only the entity's id has to be set.
                    deletionAdapter.j(entity);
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
        }, continuation);
    }

    @Override
    public final Object insertReaction(final Reaction entity, final bm.d_2<? super xl.o_2> continuation) {
        return xn.e_2.b(this.db, new Callable() {
            @Override
            public final Object call() {
                final ISpan span2 = Sentry.c();
                final ISpan $child;
                if (span2 != null) {
                    $child = span2.s("db", "com.cynelin.peristance.room.dao.ReactionDao");
                } else {
                    $child = null;
                }
                // This is the same bracket as deleteReaction: db.o() runs only after a normal
                // return, and db.k() runs on every path.
                db.c();
                try {
                    // The insert goes through insertionAdapter, so an existing row with the same
                    // id is replaced instead of raising a conflict.
                    insertionAdapter.k(entity);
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
        }, continuation);
    }
}
