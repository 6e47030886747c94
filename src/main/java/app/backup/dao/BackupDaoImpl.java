/*
 * Reads and writes users, chats, messages, reactions, link previews and media rows through one
 * Room database. Each read builds its SQL and binds its arguments on the calling thread. It then
 * hands a callable to CoroutinesRoom.execute, which maps cursor rows into entity objects and wraps
 * the work in a Sentry child span when a parent span is active. That callable closes the cursor
 * and releases the pooled query on both the success and the failure paths. Writes go through
 * execute with the transaction flag set, and insertBackupData runs the interface's default body
 * inside a single withTransaction block. The database and the five insertion adapters built in the
 * constructor are the only state, shared by every call.
 */
package app.backup.dao;

import androidx.room.util.StringUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.persistence.converters.EntityConverters;
import app.persistence.converters.MessageConverters;
import app.persistence.converters.TransferModeConverter;


import com.cynelin.core.data.model.TransferMode;
import com.cynelin.peristance.room.entity.Chat;
import com.cynelin.peristance.room.entity.ChatType;
import com.cynelin.peristance.room.entity.LinkData;
import com.cynelin.peristance.room.entity.MediaData;
import com.cynelin.peristance.room.entity.MediaType;
import com.cynelin.peristance.room.entity.Message;
import com.cynelin.peristance.room.entity.MessageKind;
import com.cynelin.peristance.room.entity.MessageProvider;
import com.cynelin.peristance.room.entity.MessageStatus;
import com.cynelin.peristance.room.entity.Reaction;
import com.cynelin.peristance.room.entity.User;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;


@SuppressWarnings({"unchecked", "deprecation"})
public final class BackupDaoImpl implements BackupDao {
    // The one database that every read and write in this class runs against; all five adapters are
    // bound to this same instance.
    public final RoomDatabase database;

    // Each adapter field holds the INSERT OR IGNORE statement for one table, created once in the
    // constructor and kept for the DAO's lifetime.
    public final UserInsertAdapter userInsertAdapter;

    // The chat adapter's bind calls name() on provider and chat type, so a Chat with either one
    // null fails when it is bound.
    public final ChatInsertAdapter chatInsertAdapter;

    public final LinkDataInsertAdapter linkDataInsertAdapter;

    // The message adapter reads kind, transfer mode and delivery status through name(), so a
    // Message with any of them null cannot be bound.
    public final MessageInsertAdapter messageInsertAdapter;

    // Declared with the raw adapter type because it is an anonymous subclass; its bind casts each
    // value to Reaction, so passing any other object fails with ClassCastException.
    public final EntityInsertionAdapter reactionInsertAdapter;

    // Stores the database and builds one insertion adapter per table: user, chat, link data and
    // message through their own classes, and reaction through the anonymous subclass below. No SQL
    // runs here; each adapter's createQuery text is only compiled when an insert first acquires
    // the statement.
    public BackupDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.userInsertAdapter = new UserInsertAdapter(__db);
        this.chatInsertAdapter = new ChatInsertAdapter(__db);
        this.linkDataInsertAdapter = new LinkDataInsertAdapter(__db);
        this.messageInsertAdapter = new MessageInsertAdapter(__db);
        this.reactionInsertAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes a row that breaks a constraint, such as a duplicate key, drop
                // silently instead of failing the insert. nullif(?, 0) turns an id of 0 into NULL,
                // which SQLite replaces with a new rowid when id is an INTEGER PRIMARY KEY. So a
                // new reaction built with id 0 gets the next free id, while one with id 12 keeps
                // 12, or is skipped if 12 already exists.
                return "INSERT OR IGNORE INTO `reaction` (`id`,`message_id`,`message_transfer_mode`,`sender_id`,`code`,`timestamp`,`text`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object newValue) {
                final Reaction _value = (Reaction) newValue;
                // Bound as a plain long with no null path; the swap from zero to NULL happens in
                // the SQL text, not here.
                statement.bindLong(1, _value.getId());
                if (_value.getMessageId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _value.getMessageId());
                }
                if (_value.getMessageTransferMode() == null) {
                    statement.bindNull(3);
                } else {
                    // Stored as the constant's text, e.g. SMS_MMS becomes "SMS_MMS", which is the
                    // form getReactions decodes through stringToTransferMode; a null mode takes
                    // the NULL branch above instead of reaching the converter.
                    final String _tmp = transferModeToString(_value.getMessageTransferMode());
                    statement.bindString(3, _tmp);
                }
                if (_value.getSenderId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _value.getSenderId());
                }
                if (_value.getCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _value.getCode());
                }
                // The timestamp is a primitive long, so it is always bound and never NULL.
                statement.bindLong(6, _value.getTimestamp());
                if (_value.getText() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _value.getText());
                }
            }
        };
    }

    // Maps each of the seven handled constants to text identical to its name(), so values written
    // here and values written by adapters that use name() compare equal in SQL. Null returns null;
    // a constant outside these cases throws IllegalArgumentException, which then surfaces from
    // whichever bind or query called it.
    public static String transferModeToString(TransferMode _value) {
        if (_value == null) {
            return null;
        } else {
            switch (_value) {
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
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
            }
        }
    }

    // Inverse of transferModeToString, with exact and case-sensitive matching: "SMS_MMS" yields
    // SMS_MMS, while "sms_mms" or any unlisted text throws IllegalArgumentException. Null passes
    // through as null, which is how a NULL column read in getReactions ends up as a null mode.
    public static TransferMode stringToTransferMode(final BackupDaoImpl this$0,
                                                    String _value) {
        if (_value == null) {
            return null;
        } else {
            switch (_value) {
                case "NONE":
                    return TransferMode.NONE;
                case "SMS_MMS":
                    return TransferMode.SMS_MMS;
                case "IMESSAGE":
                    return TransferMode.IMESSAGE;
                case "WHATSAPP":
                    return TransferMode.WHATSAPP;
                case "FACEBOOK_MESSENGER":
                    return TransferMode.FACEBOOK_MESSENGER;
                case "GOOGLE_MESSAGES":
                    return TransferMode.GOOGLE_MESSAGES;
                case "CYNELIN":
                    return TransferMode.CYNELIN;
                default:
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
            }
        }
    }

    // Applies the same strict text-to-enum rule to the seven media type names: null gives null, an
    // exact match gives the constant, and anything else throws IllegalArgumentException.
    public static MediaType stringToMediaType(final BackupDaoImpl this$0, String _value) {
        if (_value == null) {
            return null;
        } else {
            switch (_value) {
                case "IMAGE":
                    return MediaType.IMAGE;
                case "AUDIO":
                    return MediaType.AUDIO;
                case "VIDEO":
                    return MediaType.VIDEO;
                case "FILE":
                    return MediaType.FILE;
                case "VCARD":
                    return MediaType.VCARD;
                case "GIF":
                    return MediaType.GIF;
                case "UNKNOWN":
                    return MediaType.UNKNOWN;
                default:
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
            }
        }
    }

    // Returns every row of the user table as User objects, unfiltered and in no guaranteed order
    // since the SQL has no ORDER BY; an empty table gives an empty list. The suspend result is
    // delivered through $completion.
    @Override
    public final Object getAllUsers(Continuation<? super List<User>> $completion) {
        final String _sql = "SELECT * FROM user";
        // Taken from Room's shared query pool with zero arguments; it must be released exactly
        // once, which the callable does on each exit path.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Handed to execute so that cancelling the calling coroutine can cancel this signal as
        // well.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The false flag means no transaction is opened around this read.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<User>>() {
            @Override
            public List<User> call() throws Exception {
                // Sentry.getSpan() returns the currently active span, if there is one. Only then
                // is a "db" child span opened, so a read made outside any traced operation skips
                // tracing entirely and every later span call is guarded by a null check.
                ISpan _span = Sentry.getSpan();
                final ISpan _sentrySpan;
                if (_span != null) {
                    _sentrySpan = _span.startChild("db", "com.cynelin.peristance.room.dao.BackupDao");
                } else {
                    _sentrySpan = null;
                }
                // The false flag tells Room not to copy the cursor into memory before returning
                // it.
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                final List<User> _result;
                // The inner try only records an Exception on the span. The outer one catches every
                // Throwable to close the cursor, finish the span and release the query before
                // rethrowing, so an Error skips the recording but still gets the cleanup.
                try {
                    try {
                        // Column positions are looked up by name once, before the loop; a missing
                        // column throws IllegalArgumentException, which takes the failure path.
                        final int _cursorIndexOfPhoneOrEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email");
                        final int _cursorIndexOfDevicePhoneOrEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email");
                        final int _cursorIndexOfDevicePhoneOrEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id");
                        final int _cursorIndexOfDeviceContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
                        final int _cursorIndexOfMessageTransferMode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _cursorIndexOfIsRcsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled");
                        // Sized to the row count so the list never has to grow while rows are
                        // added.
                        _result = new ArrayList<User>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final String _tmpPhoneOrEmail;
                            if (_cursor.isNull(_cursorIndexOfPhoneOrEmail)) {
                                _tmpPhoneOrEmail = null;
                            } else {
                                _tmpPhoneOrEmail = _cursor.getString(_cursorIndexOfPhoneOrEmail);
                            }
                            final String _tmpDevicePhoneOrEmail;
                            if (_cursor.isNull(_cursorIndexOfDevicePhoneOrEmail)) {
                                _tmpDevicePhoneOrEmail = null;
                            } else {
                                _tmpDevicePhoneOrEmail = _cursor.getString(_cursorIndexOfDevicePhoneOrEmail);
                            }
                            final String _tmpDevicePhoneOrEmailId;
                            if (_cursor.isNull(_cursorIndexOfDevicePhoneOrEmailId)) {
                                _tmpDevicePhoneOrEmailId = null;
                            } else {
                                _tmpDevicePhoneOrEmailId = _cursor.getString(_cursorIndexOfDevicePhoneOrEmailId);
                            }
                            final String _tmpDeviceContactId;
                            if (_cursor.isNull(_cursorIndexOfDeviceContactId)) {
                                _tmpDeviceContactId = null;
                            } else {
                                _tmpDeviceContactId = _cursor.getString(_cursorIndexOfDeviceContactId);
                            }
                            final TransferMode _tmpMessageTransferMode;
                            final String _tmp;
                            if (_cursor.isNull(_cursorIndexOfMessageTransferMode)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfMessageTransferMode);
                            }
                            // The raw text, null when the column is NULL, goes to
                            // TransferModeConverter.parseTransferMode rather than to this class's
                            // stringToTransferMode.
                            _tmpMessageTransferMode = TransferModeConverter.parseTransferMode(_tmp);
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_cursorIndexOfAvatar)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                            }
                            final String _tmpServerId;
                            if (_cursor.isNull(_cursorIndexOfServerId)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                            }
                            final boolean _tmpIsRcsEnabled;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRcsEnabled);
                            // Booleans are stored as integers: 1 reads as true, 0 as false, and
                            // any other nonzero value also reads as true.
                            _tmpIsRcsEnabled = _tmp_1 != 0;
                            // The arguments follow User's constructor order, not the cursor's
                            // column order; swapping two String arguments on either side would
                            // still compile and silently exchange fields.
                            final User _item = new User(_tmpPhoneOrEmail,_tmpDevicePhoneOrEmail,_tmpDevicePhoneOrEmailId,_tmpDeviceContactId,_tmpMessageTransferMode,_tmpName,_tmpAvatar,_tmpServerId,_tmpIsRcsEnabled);
                            _result.add(_item);
                        }
                    } catch (Exception e) {
                        if (_sentrySpan != null) {
                            _sentrySpan.setStatus(SpanStatus.INTERNAL_ERROR);
                            // The span keeps the exception and the INTERNAL_ERROR status; the
                            // exception is then rethrown unchanged to the outer catch.
                            _sentrySpan.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    // Cleanup order on failure: close the cursor, finish the span with whatever
                    // status was already set (none for an Error), then return the query to the
                    // pool.
                    _cursor.close();
                    if (_sentrySpan != null) {
                        _sentrySpan.finish();
                    }
                    _statement.release();
                    throw t;
                }
                // The success path repeats the cleanup instead of sharing a finally block, because
                // only here is the span finished with OK.
                _cursor.close();
                if (_sentrySpan != null) {
                    _sentrySpan.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    // Returns chats whose message_provider text matches any provider in the list. Providers are
    // turned into their constant names on the calling thread, before execute runs, so an unmapped
    // provider fails the call before any database work happens.
    @Override
    public final Object getChatsByProviders(List<? extends MessageProvider> providerList,
                                            Continuation<? super List<Chat>> $completion) {
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM chat WHERE message_provider IN (");
        final int _inputSize = providerList.size();
        // With three providers the SQL becomes "... IN (?,?,?)" and three arguments are reserved.
        // An empty list yields "IN ()", which SQLite accepts and which matches no rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Argument positions are 1-based and follow the list order.
        int _argIndex = 1;
        for (MessageProvider _item : providerList) {
            if (_item == null) {
                // A null entry binds NULL, but message_provider IN (NULL) is never true in SQL, so
                // it adds no matches.
                _statement.bindNull(_argIndex);
            } else {
                final String _tmp;
                switch (_item) {
                    case WHATSAPP:
                        _tmp = "WHATSAPP";
                        break;
                    case APPLE:
                        _tmp = "APPLE";
                        break;
                    case SMS_MMS:
                        _tmp = "SMS_MMS";
                        break;
                    case FACEBOOK_MESSENGER:
                        _tmp = "FACEBOOK_MESSENGER";
                        break;
                    case GOOGLE_MESSAGES:
                        _tmp = "GOOGLE_MESSAGES";
                        break;
                    default:
                        // Only the five provider constants named in this switch are mapped; any
                        // other value throws IllegalArgumentException at this point.
                        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _item);
                }
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Runs the read without a transaction, with the same span handling and two-path cleanup as
        // getAllUsers.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Chat>>() {
            @Override
            public List<Chat> call() throws Exception {
                ISpan _span = Sentry.getSpan();
                final ISpan _sentrySpan;
                if (_span != null) {
                    _sentrySpan = _span.startChild("db", "com.cynelin.peristance.room.dao.BackupDao");
                } else {
                    _sentrySpan = null;
                }
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                final List<Chat> _result;
                try {
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfMessageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "message_provider");
                        final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
                        final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ids");
                        final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_group_id");
                        final int _cursorIndexOfChatName = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_name");
                        final int _cursorIndexOfChatImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_image_file_path");
                        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
                        final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
                        final int _cursorIndexOfIsCynelinChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cynelin_chat");
                        final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
                        final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
                        final int _cursorIndexOfHasFailedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "has_failed_messages");
                        final int _cursorIndexOfIsDisplayedFailedMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "is_displayed_failed_message_dialog");
                        final int _cursorIndexOfServerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chat_id");
                        _result = new ArrayList<Chat>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final String _tmpId;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            }
                            final MessageProvider _tmpMessageProvider;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfMessageProvider)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfMessageProvider);
                            }
                            // Provider and chat type text go through EntityConverters, so what a
                            // NULL or unknown value becomes is decided by those converters.
                            _tmpMessageProvider = EntityConverters.parseMessageProvider(_tmp_1);
                            final ChatType _tmpChatType;
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfChatType)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfChatType);
                            }
                            _tmpChatType = EntityConverters.parseChatType(_tmp_2);
                            final List<String> _tmpUserIds;
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfUserIds)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfUserIds);
                            }
                            // user_ids is stored as one text column;
                            // EntityConverters.splitNonBlank turns it back into a list, the
                            // counterpart of the joinCommaSeparated call in ChatInsertAdapter.
                            _tmpUserIds = EntityConverters.splitNonBlank(_tmp_3);
                            final String _tmpChatGroupId;
                            if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
                                _tmpChatGroupId = null;
                            } else {
                                _tmpChatGroupId = _cursor.getString(_cursorIndexOfChatGroupId);
                            }
                            final String _tmpChatName;
                            if (_cursor.isNull(_cursorIndexOfChatName)) {
                                _tmpChatName = null;
                            } else {
                                _tmpChatName = _cursor.getString(_cursorIndexOfChatName);
                            }
                            final String _tmpChatImageFilePath;
                            if (_cursor.isNull(_cursorIndexOfChatImageFilePath)) {
                                _tmpChatImageFilePath = null;
                            } else {
                                _tmpChatImageFilePath = _cursor.getString(_cursorIndexOfChatImageFilePath);
                            }
                            final boolean _tmpIsRead;
                            final int _tmp_4;
                            // The seven flag columns from is_read to
                            // is_displayed_failed_message_dialog are each read as an int, where
                            // any nonzero value means true.
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
                            _tmpIsRead = _tmp_4 != 0;
                            final boolean _tmpIsPinned;
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPinned);
                            _tmpIsPinned = _tmp_5 != 0;
                            final boolean _tmpIsCynelinChat;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsCynelinChat);
                            _tmpIsCynelinChat = _tmp_6 != 0;
                            final boolean _tmpIsMuted;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsMuted);
                            _tmpIsMuted = _tmp_7 != 0;
                            final boolean _tmpIsHidden;
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfIsHidden);
                            _tmpIsHidden = _tmp_8 != 0;
                            final boolean _tmpHasFailedMessages;
                            final int _tmp_9;
                            _tmp_9 = _cursor.getInt(_cursorIndexOfHasFailedMessages);
                            _tmpHasFailedMessages = _tmp_9 != 0;
                            final boolean _tmpIsDisplayedFailedMessageDialog;
                            final int _tmp_10;
                            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDisplayedFailedMessageDialog);
                            _tmpIsDisplayedFailedMessageDialog = _tmp_10 != 0;
                            final String _tmpServerChatId;
                            if (_cursor.isNull(_cursorIndexOfServerChatId)) {
                                _tmpServerChatId = null;
                            } else {
                                _tmpServerChatId = _cursor.getString(_cursorIndexOfServerChatId);
                            }
                            // Fifteen arguments in Chat's constructor order; the run of seven
                            // adjacent booleans is where a swapped argument would compile
                            // unnoticed.
                            final Chat _item_1 = new Chat(_tmpId,_tmpMessageProvider,_tmpChatType,_tmpUserIds,_tmpChatGroupId,_tmpChatName,_tmpChatImageFilePath,_tmpIsRead,_tmpIsPinned,_tmpIsCynelinChat,_tmpIsMuted,_tmpIsHidden,_tmpHasFailedMessages,_tmpIsDisplayedFailedMessageDialog,_tmpServerChatId);
                            _result.add(_item_1);
                        }
                    } catch (Exception e) {
                        if (_sentrySpan != null) {
                            _sentrySpan.setStatus(SpanStatus.INTERNAL_ERROR);
                            _sentrySpan.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    _cursor.close();
                    if (_sentrySpan != null) {
                        _sentrySpan.finish();
                    }
                    _statement.release();
                    throw t;
                }
                _cursor.close();
                if (_sentrySpan != null) {
                    _sentrySpan.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    // Writes the users through BackupSecondListInsertCallable, which is given this DAO and the
    // list. The true flag makes execute run the callable inside a transaction, so the batch
    // commits or rolls back as one.
    @Override
    public final Object insertUsers(List<User> userList, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new BackupSecondListInsertCallable(this, userList), $completion);
    }

    // Runs the interface's default insertBackupData body inside one Room transaction. Whatever
    // inserts that body makes across the five lists either all commit or, if it throws, all roll
    // back together.
    @Override
    public final Object insertBackupData(List<User> userList, List<Chat> chatList, List<Message> messagesList,
                                         List<LinkData> linkDataList, List<Reaction> reactionList,
                                         Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> p1) {
                // BackupDaoImpl.this is passed as the DAO, so any DAO calls the default body makes
                // on it land on this class's methods; p1 is the continuation that withTransaction
                // supplies for the block.
                return BackupDao.DefaultImpls.insertBackupData(BackupDaoImpl.this, userList, chatList,
                        messagesList, linkDataList, reactionList, p1);
            }
        }, $completion);
    }

    @Override
    public final Object insertLinks(List<LinkData> linkDataList, Continuation<? super Unit> $completion) {
        // Transactional write of link data through BackupFourthListInsertCallable, following the
        // same pattern as insertUsers.
        return CoroutinesRoom.execute(database, true, new BackupFourthListInsertCallable(this, linkDataList), $completion);
    }

    @Override
    public final Object insertChats(List<Chat> chatList, Continuation<? super Unit> $completion) {
        // Transactional write of chats through BackupThirdListInsertCallable, following the same
        // pattern as insertUsers.
        return CoroutinesRoom.execute(database, true, new BackupThirdListInsertCallable(this, chatList), $completion);
    }

    // Returns reactions that belong to a message whose transfer mode is in the list. The filter
    // applies to the joined message's column, not to the reaction's own message_transfer_mode
    // column.
    @Override
    public final Object getReactions(List<? extends TransferMode> providerList,
                                     Continuation<? super List<Reaction>> $completion) {
        // The inner JOIN drops any reaction whose message_id is NULL or matches no message row, so
        // such reactions never appear in the result.
        final StringBuilder _stringBuilder = new StringBuilder("SELECT reaction.* FROM reaction JOIN message ON reaction.message_id == message.id WHERE message.message_transfer_mode IN (");
        final int _inputSize = providerList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (TransferMode _item : providerList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                // Modes are encoded with transferModeToString, the same text MessageInsertAdapter
                // stores through name(), so the IN test is an exact text comparison.
                final String _tmp = transferModeToString(_item);
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Reaction>>() {
            @Override
            public List<Reaction> call() throws Exception {
                ISpan _span = Sentry.getSpan();
                final ISpan _sentrySpan;
                if (_span != null) {
                    _sentrySpan = _span.startChild("db", "com.cynelin.peristance.room.dao.BackupDao");
                } else {
                    _sentrySpan = null;
                }
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                final List<Reaction> _result;
                try {
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                        final int _cursorIndexOfMessageTransferMode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                        _result = new ArrayList<Reaction>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final long _tmpId;
                            // id is read as a long with no null check.
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final String _tmpMessageId;
                            if (_cursor.isNull(_cursorIndexOfMessageId)) {
                                _tmpMessageId = null;
                            } else {
                                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                            }
                            final TransferMode _tmpMessageTransferMode;
                            final String _tmp_1;
                            // Read with no null check: for a NULL column the cursor returns null,
                            // which stringToTransferMode passes through. Unknown text throws
                            // inside the loop, and the inner catch marks the span as failed.
                            _tmp_1 = _cursor.getString(_cursorIndexOfMessageTransferMode);
                            _tmpMessageTransferMode = stringToTransferMode(BackupDaoImpl.this, _tmp_1);
                            final String _tmpSenderId;
                            if (_cursor.isNull(_cursorIndexOfSenderId)) {
                                _tmpSenderId = null;
                            } else {
                                _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                            }
                            final String _tmpCode;
                            if (_cursor.isNull(_cursorIndexOfCode)) {
                                _tmpCode = null;
                            } else {
                                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                            }
                            final long _tmpTimestamp;
                            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                            final String _tmpText;
                            if (_cursor.isNull(_cursorIndexOfText)) {
                                _tmpText = null;
                            } else {
                                _tmpText = _cursor.getString(_cursorIndexOfText);
                            }
                            // Seven arguments in Reaction's constructor order, matching the column
                            // order the reaction adapter binds.
                            final Reaction _item_1 = new Reaction(_tmpId,_tmpMessageId,_tmpMessageTransferMode,_tmpSenderId,_tmpCode,_tmpTimestamp,_tmpText);
                            _result.add(_item_1);
                        }
                    } catch (Exception e) {
                        if (_sentrySpan != null) {
                            _sentrySpan.setStatus(SpanStatus.INTERNAL_ERROR);
                            _sentrySpan.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    _cursor.close();
                    if (_sentrySpan != null) {
                        _sentrySpan.finish();
                    }
                    _statement.release();
                    throw t;
                }
                _cursor.close();
                if (_sentrySpan != null) {
                    _sentrySpan.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    // Returns messages whose transfer mode is in the first list and whose kind is in the second.
    // Both conditions must hold, so an empty list on either side yields no rows.
    @Override
    public final Object getMessages(List<? extends TransferMode> providerList, List<? extends MessageKind> providerList_1,
                                    Continuation<? super List<Message>> $completion) {
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM message WHERE message_transfer_mode IN (");
        final int _inputSize = providerList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND kind IN (");
        final int _inputSize_1 = providerList_1.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Arguments are laid out modes first, then kinds. With two modes and three kinds the SQL
        // reads "IN (?,?) AND kind IN (?,?,?)", five arguments are reserved, the modes fill
        // positions 1–2 and the kinds fill 3–5.
        final int _argCount = 0 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (TransferMode _item : providerList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                final String _tmp = transferModeToString(_item);
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Restarts at the first kind position. After the first loop the index already holds this
        // value, but the explicit reset ties the kinds' positions to the mode count.
        _argIndex = 1 + _inputSize;
        for (MessageKind _item_1 : providerList_1) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                final String _tmp_1;
                // Only TEXT, MEDIA and MEDIA_WITH_TEXT are mapped; any other kind throws
                // IllegalArgumentException before the query runs.
                switch (_item_1) {
                    case TEXT:
                        _tmp_1 = "TEXT";
                        break;
                    case MEDIA:
                        _tmp_1 = "MEDIA";
                        break;
                    case MEDIA_WITH_TEXT:
                        _tmp_1 = "MEDIA_WITH_TEXT";
                        break;
                    default:
                        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _item_1);
                }
                _statement.bindString(_argIndex, _tmp_1);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Message>>() {
            @Override
            public List<Message> call() throws Exception {
                ISpan _span = Sentry.getSpan();
                final ISpan _sentrySpan;
                if (_span != null) {
                    _sentrySpan = _span.startChild("db", "com.cynelin.peristance.room.dao.BackupDao");
                } else {
                    _sentrySpan = null;
                }
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                final List<Message> _result;
                try {
                    try {
                        // Seventeen columns are resolved, matching the seventeen values
                        // MessageInsertAdapter writes.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
                        final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
                        final int _cursorIndexOfMessageTransferMode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode");
                        final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_user");
                        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
                        final int _cursorIndexOfDateRead = CursorUtil.getColumnIndexOrThrow(_cursor, "date_read");
                        final int _cursorIndexOfDateDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "date_delivered");
                        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                        final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
                        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                        final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                        final int _cursorIndexOfSenderIds = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_ids");
                        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                        final int _cursorIndexOfLinkDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "link_data_id");
                        final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
                        final int _cursorIndexOfAutoResendTries = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_resend_tries");
                        _result = new ArrayList<Message>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final String _tmpId;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpChatId;
                            if (_cursor.isNull(_cursorIndexOfChatId)) {
                                _tmpChatId = null;
                            } else {
                                _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                            }
                            final MessageKind _tmpKind;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfKind)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfKind);
                            }
                            // Kind, transfer mode, delivery status and sender ids are decoded by
                            // MessageConverters, not by this class's own helpers.
                            _tmpKind = MessageConverters.parseMessageKind(_tmp_1);
                            final TransferMode _tmpMessageTransferMode;
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfMessageTransferMode)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfMessageTransferMode);
                            }
                            _tmpMessageTransferMode = MessageConverters.parseTransferMode(_tmp_2);
                            final boolean _tmpIsCurrentUser;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                            _tmpIsCurrentUser = _tmp_3 != 0;
                            final boolean _tmpIsRead;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
                            _tmpIsRead = _tmp_4 != 0;
                            final long _tmpDateRead;
                            // The three time columns are read as longs with no null check.
                            _tmpDateRead = _cursor.getLong(_cursorIndexOfDateRead);
                            final long _tmpDateDelivered;
                            _tmpDateDelivered = _cursor.getLong(_cursorIndexOfDateDelivered);
                            final long _tmpTimestamp;
                            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                            final MessageStatus _tmpDeliveryStatus;
                            final String _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getString(_cursorIndexOfDeliveryStatus);
                            }
                            _tmpDeliveryStatus = MessageConverters.parseMessageStatus(_tmp_5);
                            final String _tmpText;
                            if (_cursor.isNull(_cursorIndexOfText)) {
                                _tmpText = null;
                            } else {
                                _tmpText = _cursor.getString(_cursorIndexOfText);
                            }
                            final String _tmpSenderName;
                            if (_cursor.isNull(_cursorIndexOfSenderName)) {
                                _tmpSenderName = null;
                            } else {
                                _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                            }
                            final List<String> _tmpSenderIds;
                            final String _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfSenderIds)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getString(_cursorIndexOfSenderIds);
                            }
                            _tmpSenderIds = MessageConverters.splitNonBlankList(_tmp_6);
                            final String _tmpServerId;
                            if (_cursor.isNull(_cursorIndexOfServerId)) {
                                _tmpServerId = null;
                            } else {
                                _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                            }
                            // link_data_id is the only nullable number in this row: NULL stays
                            // null in the Integer, while a stored value such as 4 is boxed.
                            final Integer _tmpLinkDataId;
                            if (_cursor.isNull(_cursorIndexOfLinkDataId)) {
                                _tmpLinkDataId = null;
                            } else {
                                _tmpLinkDataId = _cursor.getInt(_cursorIndexOfLinkDataId);
                            }
                            final boolean _tmpIsBookmarked;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsBookmarked);
                            _tmpIsBookmarked = _tmp_7 != 0;
                            final int _tmpAutoResendTries;
                            _tmpAutoResendTries = _cursor.getInt(_cursorIndexOfAutoResendTries);
                            // Seventeen arguments in Message's constructor order; the several
                            // adjacent long and boolean arguments would compile even if swapped.
                            final Message _item_2 = new Message(_tmpId,_tmpChatId,_tmpKind,_tmpMessageTransferMode,_tmpIsCurrentUser,_tmpIsRead,_tmpDateRead,_tmpDateDelivered,_tmpTimestamp,_tmpDeliveryStatus,_tmpText,_tmpSenderName,_tmpSenderIds,_tmpServerId,_tmpLinkDataId,_tmpIsBookmarked,_tmpAutoResendTries);
                            _result.add(_item_2);
                        }
                    } catch (Exception e) {
                        if (_sentrySpan != null) {
                            _sentrySpan.setStatus(SpanStatus.INTERNAL_ERROR);
                            _sentrySpan.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    _cursor.close();
                    if (_sentrySpan != null) {
                        _sentrySpan.finish();
                    }
                    _statement.release();
                    throw t;
                }
                _cursor.close();
                if (_sentrySpan != null) {
                    _sentrySpan.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    // Returns every link data row, unfiltered. SQLite table names ignore case, so linkdata here is
    // the same table that LinkDataInsertAdapter writes as LinkData.
    @Override
    public final Object getLinkData(Continuation<? super List<LinkData>> $completion) {
        final String _sql = "SELECT * FROM linkdata";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LinkData>>() {
            @Override
            public List<LinkData> call() throws Exception {
                ISpan _span = Sentry.getSpan();
                final ISpan _sentrySpan;
                if (_span != null) {
                    _sentrySpan = _span.startChild("db", "com.cynelin.peristance.room.dao.BackupDao");
                } else {
                    _sentrySpan = null;
                }
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                final List<LinkData> _result;
                try {
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                        final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "site_name");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        _result = new ArrayList<LinkData>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final int _tmpId;
                            // id is read as a plain int with no null check.
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                            final String _tmpTitle;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            final String _tmpDescription;
                            if (_cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            }
                            final String _tmpUrl;
                            if (_cursor.isNull(_cursorIndexOfUrl)) {
                                _tmpUrl = null;
                            } else {
                                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            }
                            final String _tmpImageUrl;
                            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                                _tmpImageUrl = null;
                            } else {
                                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                            }
                            final String _tmpSiteName;
                            if (_cursor.isNull(_cursorIndexOfSiteName)) {
                                _tmpSiteName = null;
                            } else {
                                _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                            }
                            final String _tmpType;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmpType = null;
                            } else {
                                _tmpType = _cursor.getString(_cursorIndexOfType);
                            }
                            // Seven arguments in LinkData's constructor order, matching the
                            // adapter's column order.
                            final LinkData _item = new LinkData(_tmpId,_tmpTitle,_tmpDescription,_tmpUrl,_tmpImageUrl,_tmpSiteName,_tmpType);
                            _result.add(_item);
                        }
                    } catch (Exception e) {
                        if (_sentrySpan != null) {
                            _sentrySpan.setStatus(SpanStatus.INTERNAL_ERROR);
                            _sentrySpan.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    _cursor.close();
                    if (_sentrySpan != null) {
                        _sentrySpan.finish();
                    }
                    _statement.release();
                    throw t;
                }
                _cursor.close();
                if (_sentrySpan != null) {
                    _sentrySpan.finish(SpanStatus.OK);
                }
                _statement.release();
                return _result;
            }
        }, $completion);
    }

    // Transactional write of messages through BackupFifthListInsertCallable, following the same
    // pattern as insertUsers.
    @Override
    public final Object insertMessages(List<Message> messages, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new BackupFifthListInsertCallable(this, messages), $completion);
    }

    // Runs a read, not a write: it selects media_data rows whose message has kind MEDIA or
    // MEDIA_WITH_TEXT and whose transfer mode is in the list.
    @Override
    public final Object insertMediaData(final List<? extends TransferMode> transferModes,
                                        Continuation<? super List<MediaData>> $completion) {
        // The two kind values are fixed in the SQL text and only the transfer modes are bound, so
        // the argument count equals the list size; an empty list gives "IN ()" and no rows.
        final StringBuilder _stringBuilder = new StringBuilder("SELECT mediaData.* FROM Message as message JOIN media_data as mediaData on mediaData.message_id == message.id WHERE kind IN ('MEDIA', 'MEDIA_WITH_TEXT') AND message_transfer_mode IN (");
        final int _inputSize = transferModes.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (TransferMode _item : transferModes) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                final String _tmp = transferModeToString(_item);
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Row mapping is handed to MediaDataQueryCallable, which receives this DAO and the bound
        // statement, instead of to an inline callable as in the other reads.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new MediaDataQueryCallable(this, _statement), $completion);
    }

    // Transactional write of reactions through BackupListInsertCallable, given this DAO and the
    // list.
    public final Object insertReactions(List<Reaction> reactions, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new BackupListInsertCallable(this, reactions), $completion);
    }
}
