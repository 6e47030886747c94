/*
 * Implements the Room data access for stored messages: it reads rows of the Message table into
 * Message entities and writes them back through adapters and shared statements. The list readers
 * walk the message cursor twice. The first pass seeds maps with link, reaction, media or chat
 * keys, the batched IN loaders fill those maps in place, and the second pass builds the composite
 * results. Most suspend methods hand a Callable to CoroutinesRoom.execute, and the Flow methods
 * use createFlow, which re-runs a reader whenever a listed table changes. Most readers and writers
 * also time their work in a Sentry child span when a parent span is active, marking it OK or
 * INTERNAL_ERROR.
 */
package app.backup.dao;

import androidx.room.util.StringUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chatlist.ChatDataItem;
import app.persistence.converters.EntityConverters;
import app.persistence.converters.MessageConverters;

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
import com.cynelin.peristance.room.entity.MessageWithChatData;
import com.cynelin.peristance.room.entity.MessageWithData;
import com.cynelin.peristance.room.entity.Reaction;


import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements MessageDao. Each suspend method returns the Object from CoroutinesRoom.execute, which
 * stands for the coroutine result, so callers reach these methods through the Kotlin suspend
 * signature rather than calling them as plain Java.
 */
public final class MessagesDao_Impl implements MessageDao {
    /**
     * The database that every query, compiled statement and transaction in this class goes
     * through. The relation loaders use no transaction of their own and run inside whatever
     * transaction their caller opened on it.
     */
    public final RoomDatabase __db;
    /**
     * Adapter that updateMessage hands a whole Message entity to, inside a transaction that
     * updateMessage opens.
     */
    public final UpdateMessage __updateAdapterOfMessage;
    /**
     * Adapter that insertMessage hands a whole Message entity to, inside a transaction that
     * insertMessage opens.
     */
    public final InsertMessage __insertionAdapterOfMessage;
    /**
     * Shared statement used by setMessageStarred, which binds the flag as 1 or 0 at argument 1 and
     * the message id at argument 2. As with every shared statement here, it is acquired per call
     * and released in a finally block, so the compiled statement can be reused by later calls.
     */
    public final UpdateBookmark __preparedStmtOfSetMessageStarred;
    /**
     * Shared statement used by setMessageTransfer, which binds the id at argument 1, a timestamp
     * at argument 2 and a transfer mode string at argument 3.
     */
    public final UpdateMessageId __preparedStmtOfSetMessageTransfer;
    /**
     * Shared statement used by deleteMessage, which binds a single message id at argument 1.
     */
    public final MarkChatRead __preparedStmtOfDeleteMessage;
    /**
     * Shared statement used by updateMessageCount, which binds the count at argument 1 and the
     * message id at argument 2.
     */
    public final UpdateReadStatus __preparedStmtOfUpdateMessageCount;
    /**
     * Shared statement used by setMessageStatus, which binds the status name at argument 1 and the
     * message id at argument 2.
     */
    public final UpdateDeliveryStatus __preparedStmtOfSetMessageStatus;
    /**
     * Shared statement used by markMessageRead, which binds a single chat id at argument 1.
     */
    public final IncrementResendTries __preparedStmtOfDeleteMessages;
    public final UpdateSenderName __extraStatement;
    /**
     * Shared statement used by updateMessageText, which binds the text at argument 1 and the
     * message id at argument 2.
     */
    public final UpdateMessageText __preparedStmtOfUpdateMessageText;
    /**
     * Shared statement used by setMessageTimestamp, which binds the timestamp at argument 1 and
     * the message id at argument 2.
     */
    public final UpdateMessageTimestamp __preparedStmtOfSetMessageTimestamp;

    /**
     * Builds each adapter and shared statement up front over the same database. Because of that, a
     * transaction begun on __db also covers their writes.
     */
    public MessagesDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__updateAdapterOfMessage = new UpdateMessage(roomDatabase);
        new AtomicBoolean(false);
        this.__insertionAdapterOfMessage = new InsertMessage(roomDatabase);
        this.__preparedStmtOfSetMessageStarred = new UpdateBookmark(roomDatabase);
        this.__preparedStmtOfSetMessageTransfer = new UpdateMessageId(roomDatabase);
        this.__preparedStmtOfDeleteMessage = new MarkChatRead(roomDatabase);
        this.__preparedStmtOfUpdateMessageCount = new UpdateReadStatus(roomDatabase);
        this.__preparedStmtOfSetMessageStatus = new UpdateDeliveryStatus(roomDatabase);
        this.__preparedStmtOfDeleteMessages = new IncrementResendTries(roomDatabase);
        this.__extraStatement = new UpdateSenderName(roomDatabase);
        this.__preparedStmtOfUpdateMessageText = new UpdateMessageText(roomDatabase);
        this.__preparedStmtOfSetMessageTimestamp = new UpdateMessageTimestamp(roomDatabase);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Fills media lists in place. Each key of the map is a message id, and its value is an empty
     * list created by the caller. Every media_data row whose message_id matches a key is appended
     * to that key's list. An empty map returns at once without a query. Nothing is returned;
     * callers read the filled lists back from the same map.
     */
    public final void fetchMediaData(ArrayMap<String, ArrayList<MediaData>> media) {
        Set<String> keys = media.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999 bind arguments.
        if (media.size() > 999) {
            // Each batch entry shares the list object held by the original map. Rows appended
            // during a batch therefore land in the caller's lists, and no copy back is needed,
            // unlike fetchChats and fetchLinkData.
            ArrayMap<String, ArrayList<MediaData>> batch = new ArrayMap<>(999);
            int size = media.size();
            int index = 0;
            int count = 0;
            while (index < size) {
                batch.put(media.keyAt(index), media.valueAt(index));
                index++;
                // Each batch recurses as soon as it holds 999 keys, and that call takes the query
                // path because its size is not above 999. For example, 2500 keys run as batches of
                // 999, 999 and 502, and the last of these is sent by the leftover check below.
                if (++count == 999) {
                    fetchMediaData(batch);
                    batch = new ArrayMap<>(999);
                    count = 0;
                }
            }
            // Sends the final partial batch. When the size is an exact multiple of 999, count is
            // zero here and no empty query is issued.
            if (count > 0) {
                fetchMediaData(batch);
            }
            return;
        }
        // The reads below take columns by position 0 to 6 in this exact order, so any change to
        // this column list must also change every cursor index used further down.
        StringBuilder builder = new StringBuilder("SELECT `id`,`message_id`,`file_path`,`type`,`extension`,`last_played_position`,`isCynelinSticker` FROM `media_data` WHERE `message_id` IN (");
        int keyCount = keys.size();
        StringUtil.appendPlaceholders(builder, keyCount);
        // The argument count equals the number of placeholders appended above. For three keys, the
        // SQL ends in IN (?,?,?) and three arguments are bound.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), keyCount + 0);
        int argIndex = 1;
        // Binding follows the key set's iteration order. Order carries no meaning inside IN, but
        // the count must match the placeholders exactly. A null key is bound as SQL NULL, which IN
        // never matches.
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        // The false flag asks for no in-memory copy of the result. The query runs inside any
        // transaction the caller holds, so it sees the same snapshot as the caller's message
        // query.
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            // When the result has no message_id column, the method returns early and every list is
            // left empty. The finally block still closes the cursor.
            int messageIdIndex = CursorUtil.getColumnIndex(cursor, "message_id");
            if (messageIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // A row whose message_id is not among the keys yields null here and is skipped.
                // Lists fill in cursor order, with no ordering asked of the query.
                ArrayList<MediaData> list = media.getOrDefault(cursor.getString(messageIdIndex), null);
                if (list != null) {
                    long id = cursor.getLong(0);
                    String messageId = cursor.isNull(1) ? null : cursor.getString(1);
                    String filePath = cursor.isNull(2) ? null : cursor.getString(2);
                    // The type is read without an isNull test. A NULL cell reaches the null branch
                    // below and becomes a null type instead of failing in the switch.
                    String typeName = cursor.getString(3);
                    MediaType type;
                    if (typeName == null) {
                        type = null;
                    } else {
                        // Text names map one to one onto MediaType constants. Any other value
                        // throws IllegalArgumentException, which aborts the whole load and
                        // propagates to the caller, while the finally block still closes the
                        // cursor.
                        switch (typeName) {
                            case "GIF":
                                type = MediaType.GIF;
                                break;
                            case "FILE":
                                type = MediaType.FILE;
                                break;
                            case "AUDIO":
                                type = MediaType.AUDIO;
                                break;
                            case "IMAGE":
                                type = MediaType.IMAGE;
                                break;
                            case "VCARD":
                                type = MediaType.VCARD;
                                break;
                            case "VIDEO":
                                type = MediaType.VIDEO;
                                break;
                            case "UNKNOWN":
                                type = MediaType.UNKNOWN;
                                break;
                            default:
                                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(typeName));
                        }
                    }
                    String extension = cursor.isNull(4) ? null : cursor.getString(4);
                    long lastPlayedPosition = cursor.getLong(5);
                    // The sticker flag is stored as an integer, and any nonzero value reads as
                    // true.
                    boolean isCynelinSticker = cursor.getInt(6) != 0;
                    list.add(new MediaData(id, messageId, filePath, type, extension, lastPlayedPosition, isCynelinSticker));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Fills chat values in place. Callers put each wanted chat id with a null value, and each
     * matching chat row replaces that null with a new Chat. Ids with no row keep their null value.
     * An empty map returns without a query.
     */
    public final void fetchChats(ArrayMap<String, Chat> chats) {
        Set<String> keys = chats.keySet();
        if (keys.isEmpty()) {
            return;
        }
        if (chats.size() > 999) {
            ArrayMap<String, Chat> batch = new ArrayMap<>(999);
            int size = chats.size();
            int index = 0;
            int count = 0;
            while (index < size) {
                // Unlike the list loaders, the values here are fresh Chat objects created during
                // the query. So each batch holds only keys with null values, and its results are
                // copied back afterwards.
                batch.put(chats.keyAt(index), null);
                index++;
                if (++count == 999) {
                    fetchChats(batch);
                    // Every key in the batch already exists in chats, so putAll only replaces
                    // values. The map's size and its keyAt positions stay stable while the loop
                    // keeps indexing into it.
                    chats.putAll((Map<String, Chat>) batch);
                    batch = new ArrayMap<>(999);
                    count = 0;
                }
            }
            if (count > 0) {
                fetchChats(batch);
                chats.putAll((Map<String, Chat>) batch);
            }
            return;
        }
        // Columns are read by position 0 to 14 in this order. Column 0 is also the id used to
        // match rows to keys.
        StringBuilder builder = new StringBuilder("SELECT `id`,`message_provider`,`chat_type`,`user_ids`,`chat_group_id`,`chat_name`,`chat_image_file_path`,`is_read`,`is_pinned`,`is_cynelin_chat`,`is_muted`,`is_hidden`,`has_failed_messages`,`is_displayed_failed_message_dialog`,`server_chat_id` FROM `chat` WHERE `id` IN (");
        int keyCount = keys.size();
        StringUtil.appendPlaceholders(builder, keyCount);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), keyCount + 0);
        int argIndex = 1;
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            // When the id column is missing, the method returns early and every value stays null.
            int idIndex = CursorUtil.getColumnIndex(cursor, "id");
            if (idIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                String key = cursor.getString(idIndex);
                // containsKey is used rather than a value lookup because every seeded value is
                // still null at this point.
                if (chats.containsKey(key)) {
                    String id = cursor.isNull(0) ? null : cursor.getString(0);
                    MessageProvider messageProvider = EntityConverters.parseMessageProvider(cursor.isNull(1) ? null : cursor.getString(1));
                    ChatType chatType = EntityConverters.parseChatType(cursor.isNull(2) ? null : cursor.getString(2));
                    // User ids are stored as one text value and split by EntityConverters into a
                    // list, then copied into an ArrayList for the Chat constructor.
                    ArrayList<String> userIds = new ArrayList<>(EntityConverters.splitNonBlank(cursor.isNull(3) ? null : cursor.getString(3)));
                    String chatGroupId = cursor.isNull(4) ? null : cursor.getString(4);
                    String chatName = cursor.isNull(5) ? null : cursor.getString(5);
                    String chatImageFilePath = cursor.isNull(6) ? null : cursor.getString(6);
                    boolean isRead = cursor.getInt(7) != 0;
                    boolean isPinned = cursor.getInt(8) != 0;
                    boolean isCynelinChat = cursor.getInt(9) != 0;
                    boolean isMuted = cursor.getInt(10) != 0;
                    boolean isHidden = cursor.getInt(11) != 0;
                    boolean hasFailedMessages = cursor.getInt(12) != 0;
                    boolean isDisplayedFailedMessageDialog = cursor.getInt(13) != 0;
                    String serverChatId = cursor.isNull(14) ? null : cursor.getString(14);
                    // Replaces the seeded null for this id. If a duplicate id row appeared, the
                    // later row would win.
                    chats.put(key, new Chat(id, messageProvider, chatType, userIds, chatGroupId, chatName, chatImageFilePath, isRead, isPinned, isCynelinChat, isMuted, isHidden, hasFailedMessages, isDisplayedFailedMessageDialog, serverChatId));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Fills link values in place, keyed by link id. Callers put each wanted id with a null value.
     * Each LinkData row whose id is a key replaces that null, and ids with no row keep null. An
     * empty array returns without a query.
     */
    public final void fetchLinkData(LongSparseArray<LinkData> links) {
        if (links.size() == 0) {
            return;
        }
        if (links.size() > 999) {
            LongSparseArray<LinkData> batch = new LongSparseArray<>(999);
            int size = links.size();
            int index = 0;
            int count = 0;
            while (index < size) {
                // As in fetchChats, the values are new objects, so the batch carries keys only and
                // its results are copied back afterwards.
                batch.put(links.keyAt(index), null);
                index++;
                if (++count == 999) {
                    fetchLinkData(batch);
                    int batchSize = batch.size();
                    for (int position = 0; position < batchSize; position++) {
                        long key = batch.keyAt(position);
                        // The key already exists in links, so put replaces the value in place, and
                        // the keyAt positions the outer loop relies on do not move.
                        links.put(key, batch.valueAt(position));
                    }
                    batch = new LongSparseArray<>(999);
                    count = 0;
                }
            }
            if (count > 0) {
                fetchLinkData(batch);
                int batchSize = batch.size();
                for (int position = 0; position < batchSize; position++) {
                    long key = batch.keyAt(position);
                    links.put(key, batch.valueAt(position));
                }
            }
            return;
        }
        // Columns are read by position 0 to 6 in this order.
        StringBuilder builder = new StringBuilder("SELECT `id`,`title`,`description`,`url`,`image_url`,`site_name`,`type` FROM `LinkData` WHERE `id` IN (");
        int keyCount = links.size();
        StringUtil.appendPlaceholders(builder, keyCount);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), keyCount + 0);
        int argIndex = 1;
        // Keys are primitive longs, so no null binding is needed. Every key of the array is bound
        // in index order.
        for (int position = 0; position < links.size(); position++) {
            query.bindLong(argIndex, links.keyAt(position));
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            int idIndex = CursorUtil.getColumnIndex(cursor, "id");
            if (idIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // A row with a NULL id cannot match any long key, so it is skipped before getLong
                // would read it as zero.
                if (!cursor.isNull(idIndex)) {
                    long key = cursor.getLong(idIndex);
                    if (links.indexOfKey(key) >= 0) {
                        // The entity's id is read as an int from column 0, while the array key
                        // comes from the same column read as a long.
                        int id = cursor.getInt(0);
                        String title = cursor.isNull(1) ? null : cursor.getString(1);
                        String description = cursor.isNull(2) ? null : cursor.getString(2);
                        String url = cursor.isNull(3) ? null : cursor.getString(3);
                        String imageUrl = cursor.isNull(4) ? null : cursor.getString(4);
                        String siteName = cursor.isNull(5) ? null : cursor.getString(5);
                        String type = cursor.isNull(6) ? null : cursor.getString(6);
                        links.put(key, new LinkData(id, title, description, url, imageUrl, siteName, type));
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Fills reaction lists in place, keyed by message id, in the same way fetchMediaData fills
     * media lists. The batch entries share the caller's list objects, so rows appended during a
     * batch land directly in the caller's lists.
     */
    public final void fetchReactions(ArrayMap<String, ArrayList<Reaction>> reactions) {
        Set<String> keys = reactions.keySet();
        if (keys.isEmpty()) {
            return;
        }
        if (reactions.size() > 999) {
            ArrayMap<String, ArrayList<Reaction>> batch = new ArrayMap<>(999);
            int size = reactions.size();
            int index = 0;
            int count = 0;
            while (index < size) {
                // Shares the original list object, so rows appended during the recursive batch
                // call reach the caller without a copy back.
                batch.put(reactions.keyAt(index), reactions.valueAt(index));
                index++;
                if (++count == 999) {
                    fetchReactions(batch);
                    batch = new ArrayMap<>(999);
                    count = 0;
                }
            }
            if (count > 0) {
                fetchReactions(batch);
            }
            return;
        }
        // Columns are read by position 0 to 6 in this order. message_id at position 1 is also the
        // column used to pick the target list.
        StringBuilder builder = new StringBuilder("SELECT `id`,`message_id`,`message_transfer_mode`,`sender_id`,`code`,`timestamp`,`text` FROM `reaction` WHERE `message_id` IN (");
        int keyCount = keys.size();
        StringUtil.appendPlaceholders(builder, keyCount);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), keyCount + 0);
        int argIndex = 1;
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            int messageIdIndex = CursorUtil.getColumnIndex(cursor, "message_id");
            if (messageIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // A reaction whose message_id is not a seeded key finds no list and is dropped.
                ArrayList<Reaction> list = reactions.getOrDefault(cursor.getString(messageIdIndex), null);
                if (list != null) {
                    long id = cursor.getLong(0);
                    String messageId = cursor.isNull(1) ? null : cursor.getString(1);
                    // The transfer mode text goes through toTransferMode. A NULL cell gives null,
                    // and an unknown name throws, which aborts the whole load.
                    TransferMode transferMode = toTransferMode(cursor.getString(2));
                    String senderId = cursor.isNull(3) ? null : cursor.getString(3);
                    String code = cursor.isNull(4) ? null : cursor.getString(4);
                    long timestamp = cursor.getLong(5);
                    String text = cursor.isNull(6) ? null : cursor.getString(6);
                    list.add(new Reaction(id, messageId, transferMode, senderId, code, timestamp, text));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps a stored transfer mode name onto TransferMode. Null maps to null, and any name outside
     * the seven listed throws IllegalArgumentException. For example, "SMS_MMS" gives
     * TransferMode.SMS_MMS.
     */
    public static TransferMode toTransferMode(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "GOOGLE_MESSAGES":
                return TransferMode.GOOGLE_MESSAGES;
            case "WHATSAPP":
                return TransferMode.WHATSAPP;
            case "SMS_MMS":
                return TransferMode.SMS_MMS;
            case "CYNELIN":
                return TransferMode.CYNELIN;
            case "NONE":
                return TransferMode.NONE;
            case "IMESSAGE":
                return TransferMode.IMESSAGE;
            case "FACEBOOK_MESSENGER":
                return TransferMode.FACEBOOK_MESSENGER;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    /**
     * Inverse of toTransferMode: gives the stored name for a TransferMode, and null for null.
     * setMessageTransfer and setMessageTransferMode use it to bind the mode as text.
     */
    public static String fromTransferMode(MessagesDao_Impl dao, TransferMode transferMode) {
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
     * Maps a stored provider name onto MessageProvider for the chat summary reader. Null gives
     * null, and any other unknown name throws IllegalArgumentException.
     */
    public static MessageProvider toMessageProvider(MessagesDao_Impl dao, String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "GOOGLE_MESSAGES":
                return MessageProvider.GOOGLE_MESSAGES;
            case "WHATSAPP":
                return MessageProvider.WHATSAPP;
            case "SMS_MMS":
                return MessageProvider.SMS_MMS;
            case "APPLE":
                return MessageProvider.APPLE;
            case "FACEBOOK_MESSENGER":
                return MessageProvider.FACEBOOK_MESSENGER;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    /**
     * Maps "GROUP" or "INDIVIDUAL" onto ChatType. Null gives null, and every other value throws
     * IllegalArgumentException. The match is exact and case sensitive.
     */
    public static ChatType toChatType(MessagesDao_Impl dao, String value) {
        if (value == null) {
            return null;
        }
        if (value.equals("GROUP")) {
            return ChatType.GROUP;
        }
        if (value.equals("INDIVIDUAL")) {
            return ChatType.INDIVIDUAL;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
    }

    /**
     * Maps a stored kind name onto MessageKind for the chat summary reader. Null gives null, and
     * any name other than the three listed throws IllegalArgumentException.
     */
    public static MessageKind toMessageKind(MessagesDao_Impl dao, String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "MEDIA_WITH_TEXT":
                return MessageKind.MEDIA_WITH_TEXT;
            case "TEXT":
                return MessageKind.TEXT;
            case "MEDIA":
                return MessageKind.MEDIA;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    /**
     * Runs the shared single-argument statement with messageId as its only argument, in a write
     * transaction. It completes with Unit, and any SQL error is rethrown to the coroutine.
     */
    @Override
    public final Object deleteMessage(final String messageId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Sentry.getSpan returns the span active on the current scope, or null. A child
                // span is created only when such a parent exists, so every later span call is
                // guarded by a null check.
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                // acquire hands out the cached compiled statement, and the release in the finally
                // block makes it available again. Skipping the release would force later calls to
                // compile fresh statements.
                SharedSQLiteStatement sharedStatement = MessagesDao_Impl.this.__preparedStmtOfDeleteMessage;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                if (messageId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, messageId);
                }
                // Arguments are bound before the transaction begins. Only the execution itself
                // runs inside the transaction.
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    // Records the failure on the span before rethrowing. Because
                    // setTransactionSuccessful was not reached, endTransaction rolls the change
                    // back.
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    // endTransaction commits only when setTransactionSuccessful ran first, and
                    // otherwise rolls back. The span is then finished, and it keeps whichever
                    // status was set above.
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    // The statement is released only after the transaction has ended, so the
                    // statement is never handed to another caller while it is still in use.
                    sharedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes every message whose id is in messageIds, with a single DELETE run in a write
     * transaction. A null id is bound as NULL and matches no row.
     */
    @Override
    public final Object deleteMessages(final List<String> messageIds, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                // The placeholder count follows the list size. For three ids, the SQL reads DELETE
                // FROM message WHERE id IN (?,?,?), and the ids are bound at arguments 1 to 3.
                StringBuilder builder = new StringBuilder("DELETE FROM message WHERE id IN (");
                StringUtil.appendPlaceholders(builder, messageIds.size());
                String sql = builder.append(")").toString();
                // The statement is compiled on every call instead of being shared, because its
                // text changes with the number of ids.
                SupportSQLiteStatement statement = MessagesDao_Impl.this.__db.compileStatement(sql);
                int argIndex = 1;
                for (String messageId : messageIds) {
                    if (messageId == null) {
                        statement.bindNull(argIndex);
                    } else {
                        statement.bindString(argIndex, messageId);
                    }
                    argIndex++;
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Runs the shared statement held in __preparedStmtOfDeleteMessages with chatId bound at
     * argument 1, inside a write transaction, and completes with Unit.
     */
    @Override
    public final Object markMessageRead(final String chatId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                SharedSQLiteStatement sharedStatement = MessagesDao_Impl.this.__preparedStmtOfDeleteMessages;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                if (chatId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, chatId);
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    sharedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Returns the first Message whose server_id equals serverId, or null when none exists. A null
     * serverId is bound as NULL, and since = never matches NULL, that case gives null.
     */
    @Override
    public final Object findMessageById(String serverId, Continuation<? super Message> continuation) {
        // The query is acquired and bound on the calling thread, and the callable releases it. A
        // release happens on both the success path and the failure path, so the callable is meant
        // to run only once.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE server_id == ?", 1);
        if (serverId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, serverId);
        }
        // The cancellation signal is handed to CoroutinesRoom.execute together with the callable.
        // That pairs the read with the coroutine's cancellation.
        CancellationSignal signal = new CancellationSignal();
        Callable<Message> callable = new Callable<Message>() {
            @Override
            public Message call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                Cursor cursor = DBUtil.query(MessagesDao_Impl.this.__db, query, false);
                Message message;
                try {
                    try {
                        // Indices are looked up by name because the query selects *.
                        // getColumnIndexOrThrow throws if a column is absent, and that throw takes
                        // the error path below.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                        int transferModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_transfer_mode");
                        int isCurrentUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_current_user");
                        int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
                        int dateReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_read");
                        int dateDeliveredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_delivered");
                        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        int deliveryStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_status");
                        int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        int senderNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
                        int senderIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_ids");
                        int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                        int linkDataIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_data_id");
                        int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");
                        int autoResendTriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_resend_tries");
                        // Only the first row is read. Any further rows with the same server_id are
                        // ignored.
                        if (cursor.moveToFirst()) {
                            String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                            String messageChatId = cursor.isNull(chatIdIndex) ? null : cursor.getString(chatIdIndex);
                            // Kind, transfer mode and status are parsed by MessageConverters from
                            // their stored text, with NULL cells passed through as null.
                            MessageKind kind = MessageConverters.parseMessageKind(cursor.isNull(kindIndex) ? null : cursor.getString(kindIndex));
                            TransferMode transferMode = MessageConverters.parseTransferMode(cursor.isNull(transferModeIndex) ? null : cursor.getString(transferModeIndex));
                            boolean isCurrentUser = cursor.getInt(isCurrentUserIndex) != 0;
                            boolean isRead = cursor.getInt(isReadIndex) != 0;
                            long dateRead = cursor.getLong(dateReadIndex);
                            long dateDelivered = cursor.getLong(dateDeliveredIndex);
                            long timestamp = cursor.getLong(timestampIndex);
                            MessageStatus deliveryStatus = MessageConverters.parseMessageStatus(cursor.isNull(deliveryStatusIndex) ? null : cursor.getString(deliveryStatusIndex));
                            String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                            String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                            // Sender ids are stored as one text value and split by
                            // MessageConverters into a list, then copied into an ArrayList.
                            ArrayList<String> senderIds = new ArrayList<>(MessageConverters.splitNonBlankList(cursor.isNull(senderIdsIndex) ? null : cursor.getString(senderIdsIndex)));
                            String messageServerId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                            // A NULL link_data_id stays null here, rather than being read by
                            // getInt as zero.
                            Integer linkDataId = cursor.isNull(linkDataIdIndex) ? null : Integer.valueOf(cursor.getInt(linkDataIdIndex));
                            boolean isBookmarked = cursor.getInt(isBookmarkedIndex) != 0;
                            int autoResendTries = cursor.getInt(autoResendTriesIndex);
                            message = new Message(id, messageChatId, kind, transferMode, isCurrentUser, isRead, dateRead, dateDelivered, timestamp, deliveryStatus, text, senderName, senderIds, messageServerId, linkDataId, isBookmarked, autoResendTries);
                        } else {
                            message = null;
                        }
                    } catch (Exception e) {
                        // Inner catch: it only marks the span failed and attaches the exception,
                        // then rethrows to the outer catch.
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    // Outer catch: it closes the cursor, finishes the span with whatever status it
                    // has, and releases the query, then rethrows. Throwable is caught so that
                    // errors as well as exceptions free these resources.
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    query.release();
                    throw t;
                }
                // Success path: it performs the same cleanup as the failure path, and the span
                // finishes with OK.
                cursor.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                query.release();
                return message;
            }
        };
        // The false flag means execute opens no transaction around this single query.
        return CoroutinesRoom.execute(this.__db, false, signal, callable, continuation);
    }

    /**
     * Loads every row of Message as a plain Message list. The bound query is passed to
     * MessageListReader, which runs as the callable.
     */
    @Override
    public final Object getAllMessages(Continuation<? super List<Message>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message", 0);
        CancellationSignal signal = new CancellationSignal();
        MessageListReader callable = new MessageListReader(this, query);
        return CoroutinesRoom.execute(this.__db, false, signal, callable, continuation);
    }

    /**
     * Loads every message together with its link data, reactions and media. Message rows are read
     * once to collect keys, the three loaders fill the seeded maps, and the cursor is read a
     * second time to build the results.
     */
    @Override
    public final Object getAllMessagesWithData(Continuation<? super List<MessageWithData>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message", 0);
        CancellationSignal signal = new CancellationSignal();
        Callable<List<MessageWithData>> callable = new Callable<List<MessageWithData>>() {
            @Override
            public List<MessageWithData> call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                MessagesDao_Impl dao = MessagesDao_Impl.this;
                // An explicit transaction spans the main query and the three relation queries, so
                // all four see the same state of the database.
                dao.__db.beginTransaction();
                try {
                    // The true flag lets Room copy the result into memory. That matters here
                    // because the cursor is walked twice, with three other queries run in between.
                    Cursor cursor = DBUtil.query(dao.__db, query, true);
                    List<MessageWithData> result;
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                        int transferModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_transfer_mode");
                        int isCurrentUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_current_user");
                        int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
                        int dateReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_read");
                        int dateDeliveredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_delivered");
                        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        int deliveryStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_status");
                        int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        int senderNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
                        int senderIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_ids");
                        int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                        int linkDataIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_data_id");
                        int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");
                        int autoResendTriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_resend_tries");
                        // These maps are seeded with keys only. The loaders below fill them, and
                        // the second pass reads them.
                        LongSparseArray<LinkData> links = new LongSparseArray<>();
                        ArrayMap<String, ArrayList<Reaction>> reactions = new ArrayMap<>();
                        ArrayMap<String, ArrayList<MediaData>> media = new ArrayMap<>();
                        while (cursor.moveToNext()) {
                            if (!cursor.isNull(linkDataIdIndex)) {
                                // Only non-null link ids are seeded, so a message with no link
                                // adds nothing to links.
                                links.put(cursor.getLong(linkDataIdIndex), null);
                            }
                            String reactionKey = cursor.getString(idIndex);
                            // The getOrDefault check means a message id seen twice keeps its first
                            // empty list. The map therefore holds one list per id.
                            if (reactions.getOrDefault(reactionKey, null) == null) {
                                reactions.put(reactionKey, new ArrayList<>());
                            }
                            String mediaKey = cursor.getString(idIndex);
                            if (media.getOrDefault(mediaKey, null) == null) {
                                media.put(mediaKey, new ArrayList<>());
                            }
                        }
                        // Rewinds to before the first row, so the moveToNext loop further down
                        // starts again at row 0.
                        cursor.moveToPosition(-1);
                        // The loaders run after the first pass has seen every row, so each
                        // relation table is queried in IN batches of at most 999 keys, rather than
                        // once per message.
                        dao.fetchLinkData(links);
                        dao.fetchReactions(reactions);
                        dao.fetchMediaData(media);
                        // cursor.getCount is the number of message rows, so the list is sized for
                        // exactly one result per row.
                        result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            Message message;
                            // The Message is null only when every one of the seventeen columns is
                            // NULL. A row with any value set yields a Message.
                            if (cursor.isNull(idIndex) && cursor.isNull(chatIdIndex) && cursor.isNull(kindIndex)
                                    && cursor.isNull(transferModeIndex) && cursor.isNull(isCurrentUserIndex)
                                    && cursor.isNull(isReadIndex) && cursor.isNull(dateReadIndex)
                                    && cursor.isNull(dateDeliveredIndex) && cursor.isNull(timestampIndex)
                                    && cursor.isNull(deliveryStatusIndex) && cursor.isNull(textIndex)
                                    && cursor.isNull(senderNameIndex) && cursor.isNull(senderIdsIndex)
                                    && cursor.isNull(serverIdIndex) && cursor.isNull(linkDataIdIndex)
                                    && cursor.isNull(isBookmarkedIndex) && cursor.isNull(autoResendTriesIndex)) {
                                message = null;
                            } else {
                                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                                String messageChatId = cursor.isNull(chatIdIndex) ? null : cursor.getString(chatIdIndex);
                                MessageKind kind = MessageConverters.parseMessageKind(cursor.isNull(kindIndex) ? null : cursor.getString(kindIndex));
                                TransferMode transferMode = MessageConverters.parseTransferMode(cursor.isNull(transferModeIndex) ? null : cursor.getString(transferModeIndex));
                                boolean isCurrentUser = cursor.getInt(isCurrentUserIndex) != 0;
                                boolean isRead = cursor.getInt(isReadIndex) != 0;
                                long dateRead = cursor.getLong(dateReadIndex);
                                long dateDelivered = cursor.getLong(dateDeliveredIndex);
                                long timestamp = cursor.getLong(timestampIndex);
                                MessageStatus deliveryStatus = MessageConverters.parseMessageStatus(cursor.isNull(deliveryStatusIndex) ? null : cursor.getString(deliveryStatusIndex));
                                String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                                String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                                ArrayList<String> senderIds = new ArrayList<>(MessageConverters.splitNonBlankList(cursor.isNull(senderIdsIndex) ? null : cursor.getString(senderIdsIndex)));
                                String serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                                Integer linkDataId = cursor.isNull(linkDataIdIndex) ? null : Integer.valueOf(cursor.getInt(linkDataIdIndex));
                                boolean isBookmarked = cursor.getInt(isBookmarkedIndex) != 0;
                                int autoResendTries = cursor.getInt(autoResendTriesIndex);
                                message = new Message(id, messageChatId, kind, transferMode, isCurrentUser, isRead, dateRead, dateDelivered, timestamp, deliveryStatus, text, senderName, senderIds, serverId, linkDataId, isBookmarked, autoResendTries);
                            }
                            LinkData linkData;
                            if (!cursor.isNull(linkDataIdIndex)) {
                                // The link is looked up under the same long key that was seeded.
                                // If fetchLinkData found no row for that id, the value is still
                                // null.
                                linkData = links.get(cursor.getLong(linkDataIdIndex));
                            } else {
                                linkData = null;
                            }
                            // A message whose id has no list in the map falls back to a fresh
                            // empty list. This way MessageWithData always receives a non-null
                            // reactions list, and the media lookup below works the same way.
                            ArrayList<Reaction> messageReactions = reactions.getOrDefault(cursor.getString(idIndex), null);
                            if (messageReactions == null) {
                                messageReactions = new ArrayList<>();
                            }
                            ArrayList<MediaData> messageMedia = media.getOrDefault(cursor.getString(idIndex), null);
                            if (messageMedia == null) {
                                messageMedia = new ArrayList<>();
                            }
                            result.add(new MessageWithData(message, linkData, messageReactions, messageMedia));
                        }
                        // Marks the transaction successful before the cursor is closed and
                        // endTransaction runs. Without this call, endTransaction would roll back.
                        dao.__db.setTransactionSuccessful();
                        if (span != null) {
                            span.setStatus(SpanStatus.OK);
                        }
                    } finally {
                        // This finally block closes the cursor and releases the query whether the
                        // build succeeds or throws. The outer catch and finally then deal with the
                        // span and the transaction.
                        cursor.close();
                        query.release();
                    }
                    return result;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    // Ends the transaction after the inner cleanup. The span is then finished with
                    // the status set on the success path or the failure path.
                    dao.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        };
        // The true flag has execute run the callable inside its own transaction, and the callable
        // opens a nested one as well.
        return CoroutinesRoom.execute(this.__db, true, signal, callable, continuation);
    }

    /**
     * Returns the first Message whose id equals messageId, or null, with the same single-row read
     * and cleanup as findMessageById.
     */
    @Override
    public final Object getMessageById(String messageId, Continuation<? super Message> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE id = ?", 1);
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        CancellationSignal signal = new CancellationSignal();
        Callable<Message> callable = new Callable<Message>() {
            @Override
            public Message call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                Cursor cursor = DBUtil.query(MessagesDao_Impl.this.__db, query, false);
                Message message;
                try {
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                        int transferModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_transfer_mode");
                        int isCurrentUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_current_user");
                        int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
                        int dateReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_read");
                        int dateDeliveredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_delivered");
                        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        int deliveryStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_status");
                        int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        int senderNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
                        int senderIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_ids");
                        int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                        int linkDataIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_data_id");
                        int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");
                        int autoResendTriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_resend_tries");
                        // Only the first matching row becomes the result. When there is no row,
                        // the method returns null.
                        if (cursor.moveToFirst()) {
                            String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                            String messageChatId = cursor.isNull(chatIdIndex) ? null : cursor.getString(chatIdIndex);
                            MessageKind kind = MessageConverters.parseMessageKind(cursor.isNull(kindIndex) ? null : cursor.getString(kindIndex));
                            TransferMode transferMode = MessageConverters.parseTransferMode(cursor.isNull(transferModeIndex) ? null : cursor.getString(transferModeIndex));
                            boolean isCurrentUser = cursor.getInt(isCurrentUserIndex) != 0;
                            boolean isRead = cursor.getInt(isReadIndex) != 0;
                            long dateRead = cursor.getLong(dateReadIndex);
                            long dateDelivered = cursor.getLong(dateDeliveredIndex);
                            long timestamp = cursor.getLong(timestampIndex);
                            MessageStatus deliveryStatus = MessageConverters.parseMessageStatus(cursor.isNull(deliveryStatusIndex) ? null : cursor.getString(deliveryStatusIndex));
                            String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                            String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                            ArrayList<String> senderIds = new ArrayList<>(MessageConverters.splitNonBlankList(cursor.isNull(senderIdsIndex) ? null : cursor.getString(senderIdsIndex)));
                            String serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                            Integer linkDataId = cursor.isNull(linkDataIdIndex) ? null : Integer.valueOf(cursor.getInt(linkDataIdIndex));
                            boolean isBookmarked = cursor.getInt(isBookmarkedIndex) != 0;
                            int autoResendTries = cursor.getInt(autoResendTriesIndex);
                            message = new Message(id, messageChatId, kind, transferMode, isCurrentUser, isRead, dateRead, dateDelivered, timestamp, deliveryStatus, text, senderName, senderIds, serverId, linkDataId, isBookmarked, autoResendTries);
                        } else {
                            message = null;
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    query.release();
                    throw t;
                }
                cursor.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                query.release();
                return message;
            }
        };
        return CoroutinesRoom.execute(this.__db, false, signal, callable, continuation);
    }

    /**
     * Returns the unread messages of one chat, that is rows with is_read = 0, oldest first. When
     * nothing matches, the list is empty.
     */
    @Override
    public final Object getMessagesByChat(String chatId, Continuation<? super List<Message>> continuation) {
        // ORDER BY timestamp ASC puts the oldest unread message at index 0 of the result.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE chat_id= ? AND is_read = 0 ORDER BY timestamp ASC", 1);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        CancellationSignal signal = new CancellationSignal();
        Callable<List<Message>> callable = new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                Cursor cursor = DBUtil.query(MessagesDao_Impl.this.__db, query, false);
                List<Message> result;
                try {
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                        int transferModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_transfer_mode");
                        int isCurrentUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_current_user");
                        int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
                        int dateReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_read");
                        int dateDeliveredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_delivered");
                        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        int deliveryStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_status");
                        int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        int senderNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
                        int senderIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_ids");
                        int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                        int linkDataIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_data_id");
                        int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");
                        int autoResendTriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_resend_tries");
                        // The list is sized to the row count, and one Message is added for each
                        // row, in cursor order.
                        result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                            String messageChatId = cursor.isNull(chatIdIndex) ? null : cursor.getString(chatIdIndex);
                            MessageKind kind = MessageConverters.parseMessageKind(cursor.isNull(kindIndex) ? null : cursor.getString(kindIndex));
                            TransferMode transferMode = MessageConverters.parseTransferMode(cursor.isNull(transferModeIndex) ? null : cursor.getString(transferModeIndex));
                            boolean isCurrentUser = cursor.getInt(isCurrentUserIndex) != 0;
                            boolean isRead = cursor.getInt(isReadIndex) != 0;
                            long dateRead = cursor.getLong(dateReadIndex);
                            long dateDelivered = cursor.getLong(dateDeliveredIndex);
                            long timestamp = cursor.getLong(timestampIndex);
                            MessageStatus deliveryStatus = MessageConverters.parseMessageStatus(cursor.isNull(deliveryStatusIndex) ? null : cursor.getString(deliveryStatusIndex));
                            String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                            String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                            ArrayList<String> senderIds = new ArrayList<>(MessageConverters.splitNonBlankList(cursor.isNull(senderIdsIndex) ? null : cursor.getString(senderIdsIndex)));
                            String serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                            Integer linkDataId = cursor.isNull(linkDataIdIndex) ? null : Integer.valueOf(cursor.getInt(linkDataIdIndex));
                            boolean isBookmarked = cursor.getInt(isBookmarkedIndex) != 0;
                            int autoResendTries = cursor.getInt(autoResendTriesIndex);
                            result.add(new Message(id, messageChatId, kind, transferMode, isCurrentUser, isRead, dateRead, dateDelivered, timestamp, deliveryStatus, text, senderName, senderIds, serverId, linkDataId, isBookmarked, autoResendTries));
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    query.release();
                    throw t;
                }
                cursor.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                query.release();
                return result;
            }
        };
        return CoroutinesRoom.execute(this.__db, false, signal, callable, continuation);
    }

    /**
     * Returns how many messages in the chat have is_read = 0. COUNT(*) always returns exactly one
     * row, so the result is an Integer and 0 when nothing matches.
     */
    @Override
    public final Object getMessageCount(String chatId, Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Message WHERE chat_id = ? AND is_read = 0", 1);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        CancellationSignal signal = new CancellationSignal();
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() {
                ISpan parentSpan = Sentry.getSpan();
                // Stays null unless the first row exists and holds a non-null count.
                Integer count = null;
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                Cursor cursor = DBUtil.query(MessagesDao_Impl.this.__db, query, false);
                try {
                    try {
                        // moveToFirst guards against an empty cursor, and isNull guards against a
                        // NULL aggregate. Either case leaves count null.
                        if (cursor.moveToFirst() && !cursor.isNull(0)) {
                            count = cursor.getInt(0);
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    query.release();
                    throw t;
                }
                cursor.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                query.release();
                return count;
            }
        };
        return CoroutinesRoom.execute(this.__db, false, signal, callable, continuation);
    }

    /**
     * Observes the TEXT messages of a chat whose delivery_status is FAILED or SENDING, newest
     * first. The result is a Flow and not a one-shot read.
     */
    @Override
    public final Flow getMessageKinds(String chatId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE chat_id= ? AND (delivery_status = 'FAILED' OR delivery_status = 'SENDING') AND kind = 'TEXT' ORDER BY timestamp DESC", 1);
        query.bindString(1, chatId);
        // Only the Message table is listed, so the Flow re-runs its reader each time Message is
        // invalidated and ignores changes to other tables.
        String[] tables = {"Message"};
        MessageListReaderAlt callable = new MessageListReaderAlt(this, query);
        // createFlow with false runs each re-read without a transaction, using
        // MessageListReaderAlt as the reader.
        return CoroutinesRoom.createFlow(this.__db, false, tables, callable);
    }

    /**
     * Builds one ChatDataItem per chat that has at least one bookmarked message, newest first. The
     * chat columns come from chat, and the message columns come from the row SQLite picks for
     * MAX(message.timestamp) within each chat_id group.
     */
    @Override
    public final Object getMessageSummaries(Continuation<? super List<ChatDataItem>> continuation) {
        // Every value is read by position, so the setters below depend on this exact column order.
        // Positions 0 to 11 are chat columns, 12 is last_message_id, 13 is sender_ids, 15 is the
        // value aliased numberOfUnreadMessages, 16 to 18 are text, timestamp and transfer mode,
        // and 20 is the kind.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT chat.id, chat.message_provider, chat.chat_type, chat.user_ids, chat.chat_name, chat.chat_image_file_path , chat.is_read, chat.is_pinned, chat.is_cynelin_chat, chat.is_muted, chat.is_hidden, chat.has_failed_messages, message.id as last_message_id, message.sender_ids, message.is_read, message.is_bookmarked as numberOfUnreadMessages, message.text, message.timestamp, message.message_transfer_mode, MAX(message.timestamp), message.kind as last_message_kind  FROM chat JOIN message on message.chat_id = chat.id WHERE message.is_bookmarked = 1 GROUP BY message.chat_id ORDER BY message.timestamp DESC", 0);
        CancellationSignal signal = new CancellationSignal();
        Callable<List<ChatDataItem>> callable = new Callable<List<ChatDataItem>>() {
            @Override
            public List<ChatDataItem> call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                MessagesDao_Impl dao = MessagesDao_Impl.this;
                Cursor cursor = DBUtil.query(dao.__db, query, false);
                List<ChatDataItem> result;
                try {
                    try {
                        result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            ChatDataItem chatDataItem = new ChatDataItem();
                            // The reads follow the SELECT positions and not column names, because
                            // several names repeat across chat and message.
                            chatDataItem.setChatId(cursor.isNull(0) ? null : cursor.getString(0));
                            // Provider and chat type are read without an isNull test. The
                            // converters map null to null and throw on any unknown name, which
                            // fails the whole call.
                            chatDataItem.setMessageProvider(MessagesDao_Impl.toMessageProvider(dao, cursor.getString(1)));
                            chatDataItem.setChatType(MessagesDao_Impl.toChatType(dao, cursor.getString(2)));
                            chatDataItem.setUserIds(EntityConverters.splitNonBlank(cursor.isNull(3) ? null : cursor.getString(3)));
                            chatDataItem.setChatName(cursor.isNull(4) ? null : cursor.getString(4));
                            chatDataItem.setChatImageFilePath(cursor.isNull(5) ? null : cursor.getString(5));
                            chatDataItem.setRead(cursor.getInt(6) != 0);
                            chatDataItem.setPinned(cursor.getInt(7) != 0);
                            // The in-app flag comes from chat.is_cynelin_chat at position 8.
                            chatDataItem.setInAppChat(cursor.getInt(8) != 0);
                            chatDataItem.setMuted(cursor.getInt(9) != 0);
                            chatDataItem.setHidden(cursor.getInt(10) != 0);
                            chatDataItem.setHasFailedMessages(cursor.getInt(11) != 0);
                            chatDataItem.setMessageId(cursor.isNull(12) ? null : cursor.getString(12));
                            chatDataItem.setIdOfTheLatestMessageUser(cursor.isNull(13) ? null : cursor.getString(13));
                            chatDataItem.setRead(cursor.getInt(6) != 0);
                            // Position 15 is the column the query aliases numberOfUnreadMessages,
                            // read as an int.
                            chatDataItem.setNumberOfUnreadMessages(cursor.getInt(15));
                            chatDataItem.setLastMessage(cursor.isNull(16) ? null : cursor.getString(16));
                            chatDataItem.setLastMessageTimestamp(cursor.getLong(17));
                            chatDataItem.setMessageTransferMode(MessagesDao_Impl.toTransferMode(cursor.getString(18)));
                            // Position 20 is last_message_kind. Position 19, the MAX aggregate, is
                            // only used to choose the row.
                            chatDataItem.setKind(MessagesDao_Impl.toMessageKind(dao, cursor.getString(20)));
                            result.add(chatDataItem);
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    query.release();
                    throw t;
                }
                cursor.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                query.release();
                return result;
            }
        };
        return CoroutinesRoom.execute(this.__db, false, signal, callable, continuation);
    }

    /**
     * Returns how many of a chat's messages have delivery_status FAILED. COUNT(*) always yields
     * one row, so the result is 0 when none match.
     */
    @Override
    public final Object getFailedMessageCount(String chatId, Continuation<? super Integer> continuation) {
        // A null chatId is bound as NULL, and = never matches NULL, so that case counts 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Message WHERE chat_id = ? AND delivery_status = 'FAILED'", 1);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        CancellationSignal signal = new CancellationSignal();
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() {
                ISpan parentSpan = Sentry.getSpan();
                Integer count = null;
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                Cursor cursor = DBUtil.query(MessagesDao_Impl.this.__db, query, false);
                try {
                    try {
                        if (cursor.moveToFirst() && !cursor.isNull(0)) {
                            count = cursor.getInt(0);
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    query.release();
                    throw t;
                }
                cursor.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                query.release();
                return count;
            }
        };
        return CoroutinesRoom.execute(this.__db, false, signal, callable, continuation);
    }

    /**
     * Loads one message by id together with its link data, reactions and media, or returns null
     * when no row matches. It uses the same key-seeding and rewind scheme as the list readers.
     */
    @Override
    public final Object getMessageWithData(String messageId, Continuation<? super MessageWithData> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE Message.id == ?", 1);
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        CancellationSignal signal = new CancellationSignal();
        Callable<MessageWithData> callable = new Callable<MessageWithData>() {
            @Override
            public MessageWithData call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                MessagesDao_Impl dao = MessagesDao_Impl.this;
                // Unlike the list readers, no explicit transaction is opened here, and execute is
                // called with false. The relation queries therefore run as separate reads after
                // the message query.
                Cursor cursor = DBUtil.query(dao.__db, query, true);
                MessageWithData messageWithData;
                try {
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                        int transferModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_transfer_mode");
                        int isCurrentUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_current_user");
                        int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
                        int dateReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_read");
                        int dateDeliveredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_delivered");
                        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        int deliveryStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_status");
                        int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        int senderNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
                        int senderIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_ids");
                        int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                        int linkDataIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_data_id");
                        int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");
                        int autoResendTriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_resend_tries");
                        LongSparseArray<LinkData> links = new LongSparseArray<>();
                        ArrayMap<String, ArrayList<Reaction>> reactions = new ArrayMap<>();
                        ArrayMap<String, ArrayList<MediaData>> media = new ArrayMap<>();
                        while (cursor.moveToNext()) {
                            if (!cursor.isNull(linkDataIdIndex)) {
                                links.put(cursor.getLong(linkDataIdIndex), null);
                            }
                            String reactionKey = cursor.getString(idIndex);
                            if (reactions.getOrDefault(reactionKey, null) == null) {
                                reactions.put(reactionKey, new ArrayList<>());
                            }
                            String mediaKey = cursor.getString(idIndex);
                            if (media.getOrDefault(mediaKey, null) == null) {
                                media.put(mediaKey, new ArrayList<>());
                            }
                        }
                        cursor.moveToPosition(-1);
                        dao.fetchLinkData(links);
                        dao.fetchReactions(reactions);
                        dao.fetchMediaData(media);
                        // After the loaders have run, only the first row is turned into a result.
                        // An empty cursor gives null.
                        if (cursor.moveToFirst()) {
                            Message message;
                            if (cursor.isNull(idIndex) && cursor.isNull(chatIdIndex) && cursor.isNull(kindIndex)
                                    && cursor.isNull(transferModeIndex) && cursor.isNull(isCurrentUserIndex)
                                    && cursor.isNull(isReadIndex) && cursor.isNull(dateReadIndex)
                                    && cursor.isNull(dateDeliveredIndex) && cursor.isNull(timestampIndex)
                                    && cursor.isNull(deliveryStatusIndex) && cursor.isNull(textIndex)
                                    && cursor.isNull(senderNameIndex) && cursor.isNull(senderIdsIndex)
                                    && cursor.isNull(serverIdIndex) && cursor.isNull(linkDataIdIndex)
                                    && cursor.isNull(isBookmarkedIndex) && cursor.isNull(autoResendTriesIndex)) {
                                message = null;
                            } else {
                                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                                String messageChatId = cursor.isNull(chatIdIndex) ? null : cursor.getString(chatIdIndex);
                                MessageKind kind = MessageConverters.parseMessageKind(cursor.isNull(kindIndex) ? null : cursor.getString(kindIndex));
                                TransferMode transferMode = MessageConverters.parseTransferMode(cursor.isNull(transferModeIndex) ? null : cursor.getString(transferModeIndex));
                                boolean isCurrentUser = cursor.getInt(isCurrentUserIndex) != 0;
                                boolean isRead = cursor.getInt(isReadIndex) != 0;
                                long dateRead = cursor.getLong(dateReadIndex);
                                long dateDelivered = cursor.getLong(dateDeliveredIndex);
                                long timestamp = cursor.getLong(timestampIndex);
                                MessageStatus deliveryStatus = MessageConverters.parseMessageStatus(cursor.isNull(deliveryStatusIndex) ? null : cursor.getString(deliveryStatusIndex));
                                String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                                String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                                ArrayList<String> senderIds = new ArrayList<>(MessageConverters.splitNonBlankList(cursor.isNull(senderIdsIndex) ? null : cursor.getString(senderIdsIndex)));
                                String serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                                Integer linkDataId = cursor.isNull(linkDataIdIndex) ? null : Integer.valueOf(cursor.getInt(linkDataIdIndex));
                                boolean isBookmarked = cursor.getInt(isBookmarkedIndex) != 0;
                                int autoResendTries = cursor.getInt(autoResendTriesIndex);
                                message = new Message(id, messageChatId, kind, transferMode, isCurrentUser, isRead, dateRead, dateDelivered, timestamp, deliveryStatus, text, senderName, senderIds, serverId, linkDataId, isBookmarked, autoResendTries);
                            }
                            // A NULL link id gives no link. A link id with no LinkData row also
                            // gives null, because the seeded value was never replaced.
                            LinkData linkData = !cursor.isNull(linkDataIdIndex) ? links.get(cursor.getLong(linkDataIdIndex)) : null;
                            ArrayList<Reaction> messageReactions = reactions.getOrDefault(cursor.getString(idIndex), null);
                            if (messageReactions == null) {
                                messageReactions = new ArrayList<>();
                            }
                            ArrayList<MediaData> messageMedia = media.getOrDefault(cursor.getString(idIndex), null);
                            if (messageMedia == null) {
                                messageMedia = new ArrayList<>();
                            }
                            messageWithData = new MessageWithData(message, linkData, messageReactions, messageMedia);
                        } else {
                            messageWithData = null;
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    query.release();
                    throw t;
                }
                cursor.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                query.release();
                return messageWithData;
            }
        };
        // Runs outside a transaction, with the cancellation signal tied to the coroutine.
        return CoroutinesRoom.execute(this.__db, false, signal, callable, continuation);
    }

    /**
     * Observes a chat's messages, newest first, each with its link data, reactions and media. The
     * Flow emits a fresh list on each change to any of the four tables read.
     */
    @Override
    public final Flow observeMessages(String chatId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE Message.chat_id == ? ORDER BY timestamp DESC", 1);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        // Listing all four tables makes the Flow re-run when only a reaction, a media row or a
        // link changes, and not just when a message changes.
        String[] tables = {"LinkData", "reaction", "media_data", "Message"};
        MessageWithDataListReader callable = new MessageWithDataListReader(this, query);
        // The true flag makes each re-read run in a transaction, so the message rows and the
        // related rows come from one snapshot.
        return CoroutinesRoom.createFlow(this.__db, true, tables, callable);
    }

    /**
     * Returns up to limit messages of one chat whose kind is in kinds, newest first. Each message
     * comes with its media and its Chat row, and the chat is null when no chat row matches.
     */
    @Override
    public final Object getMessagesWithChatData(String chatId, List<? extends MessageKind> kinds, int limit,
            Continuation<? super List<MessageWithChatData>> continuation) {
        StringBuilder builder = new StringBuilder("SELECT * FROM Message WHERE message.chat_id = ? AND message.kind IN (");
        int size = kinds.size();
        StringUtil.appendPlaceholders(builder, size);
        // Arguments are laid out as follows: 1 is chatId, 2 to size+1 are the kinds, and size+2 is
        // the limit. For kinds [TEXT, MEDIA] and limit 20, the SQL ends IN (?,?) ORDER BY
        // timestamp DESC LIMIT ?, with argCount 4: 1 is chatId, 2 is "TEXT", 3 is "MEDIA", 4 is
        // 20.
        String sql = builder.append(") ORDER BY timestamp DESC LIMIT ?").toString();
        int argCount = size + 2;
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        int argIndex = 2;
        for (MessageKind kind : kinds) {
            if (kind == null) {
                query.bindNull(argIndex);
            } else {
                String value;
                // Each kind is bound as its stored name. A kind outside the three listed throws
                // before any query runs.
                switch (kind) {
                    case TEXT:
                        value = "TEXT";
                        break;
                    case MEDIA:
                        value = "MEDIA";
                        break;
                    case MEDIA_WITH_TEXT:
                        value = "MEDIA_WITH_TEXT";
                        break;
                    default:
                        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + kind);
                }
                query.bindString(argIndex, value);
            }
            argIndex++;
        }
        // The limit is bound last, at index argCount, which is the LIMIT placeholder that follows
        // the kinds.
        query.bindLong(argCount, limit);
        CancellationSignal signal = new CancellationSignal();
        Callable<List<MessageWithChatData>> callable = new Callable<List<MessageWithChatData>>() {
            @Override
            public List<MessageWithChatData> call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                MessagesDao_Impl dao = MessagesDao_Impl.this;
                dao.__db.beginTransaction();
                try {
                    Cursor cursor = DBUtil.query(dao.__db, query, true);
                    List<MessageWithChatData> result;
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                        int transferModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_transfer_mode");
                        int isCurrentUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_current_user");
                        int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
                        int dateReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_read");
                        int dateDeliveredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_delivered");
                        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        int deliveryStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_status");
                        int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        int senderNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
                        int senderIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_ids");
                        int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                        int linkDataIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_data_id");
                        int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");
                        int autoResendTriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_resend_tries");
                        // Only media and chats are seeded here. Link data and reactions are not
                        // loaded for this result type.
                        ArrayMap<String, ArrayList<MediaData>> media = new ArrayMap<>();
                        ArrayMap<String, Chat> chats = new ArrayMap<>();
                        while (cursor.moveToNext()) {
                            String mediaKey = cursor.getString(idIndex);
                            if (media.getOrDefault(mediaKey, null) == null) {
                                media.put(mediaKey, new ArrayList<>());
                            }
                            // The chat id is seeded with a null value for fetchChats to replace.
                            // Messages that share a chat collapse to one key, so each chat is
                            // queried once.
                            chats.put(cursor.getString(chatIdIndex), null);
                        }
                        cursor.moveToPosition(-1);
                        // Both loaders run inside the transaction opened above, after the first
                        // pass, and before the cursor is read again.
                        dao.fetchMediaData(media);
                        dao.fetchChats(chats);
                        result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            Message message;
                            if (cursor.isNull(idIndex) && cursor.isNull(chatIdIndex) && cursor.isNull(kindIndex)
                                    && cursor.isNull(transferModeIndex) && cursor.isNull(isCurrentUserIndex)
                                    && cursor.isNull(isReadIndex) && cursor.isNull(dateReadIndex)
                                    && cursor.isNull(dateDeliveredIndex) && cursor.isNull(timestampIndex)
                                    && cursor.isNull(deliveryStatusIndex) && cursor.isNull(textIndex)
                                    && cursor.isNull(senderNameIndex) && cursor.isNull(senderIdsIndex)
                                    && cursor.isNull(serverIdIndex) && cursor.isNull(linkDataIdIndex)
                                    && cursor.isNull(isBookmarkedIndex) && cursor.isNull(autoResendTriesIndex)) {
                                message = null;
                            } else {
                                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                                String messageChatId = cursor.isNull(chatIdIndex) ? null : cursor.getString(chatIdIndex);
                                MessageKind messageKind = MessageConverters.parseMessageKind(cursor.isNull(kindIndex) ? null : cursor.getString(kindIndex));
                                TransferMode transferMode = MessageConverters.parseTransferMode(cursor.isNull(transferModeIndex) ? null : cursor.getString(transferModeIndex));
                                boolean isCurrentUser = cursor.getInt(isCurrentUserIndex) != 0;
                                boolean isRead = cursor.getInt(isReadIndex) != 0;
                                long dateRead = cursor.getLong(dateReadIndex);
                                long dateDelivered = cursor.getLong(dateDeliveredIndex);
                                long timestamp = cursor.getLong(timestampIndex);
                                MessageStatus deliveryStatus = MessageConverters.parseMessageStatus(cursor.isNull(deliveryStatusIndex) ? null : cursor.getString(deliveryStatusIndex));
                                String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                                String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                                ArrayList<String> senderIds = new ArrayList<>(MessageConverters.splitNonBlankList(cursor.isNull(senderIdsIndex) ? null : cursor.getString(senderIdsIndex)));
                                String serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                                Integer linkDataId = cursor.isNull(linkDataIdIndex) ? null : Integer.valueOf(cursor.getInt(linkDataIdIndex));
                                boolean isBookmarked = cursor.getInt(isBookmarkedIndex) != 0;
                                int autoResendTries = cursor.getInt(autoResendTriesIndex);
                                message = new Message(id, messageChatId, messageKind, transferMode, isCurrentUser, isRead, dateRead, dateDelivered, timestamp, deliveryStatus, text, senderName, senderIds, serverId, linkDataId, isBookmarked, autoResendTries);
                            }
                            ArrayList<MediaData> messageMedia = media.getOrDefault(cursor.getString(idIndex), null);
                            if (messageMedia == null) {
                                messageMedia = new ArrayList<>();
                            }
                            // The same Chat object is shared by every message of that chat in the
                            // result.
                            Chat chat = chats.getOrDefault(cursor.getString(chatIdIndex), null);
                            result.add(new MessageWithChatData(message, messageMedia, chat));
                        }
                        dao.__db.setTransactionSuccessful();
                        if (span != null) {
                            span.setStatus(SpanStatus.OK);
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    return result;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    dao.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        };
        return CoroutinesRoom.execute(this.__db, true, signal, callable, continuation);
    }

    /**
     * Returns every message of one chat, newest first, with link data, reactions and media. It
     * works like getAllMessagesWithData, but only for the given chat.
     */
    @Override
    public final Object getMessagesWithData(String chatId, Continuation<? super List<MessageWithData>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE Message.chat_id == ? ORDER BY timestamp DESC", 1);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        CancellationSignal signal = new CancellationSignal();
        Callable<List<MessageWithData>> callable = new Callable<List<MessageWithData>>() {
            @Override
            public List<MessageWithData> call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                MessagesDao_Impl dao = MessagesDao_Impl.this;
                dao.__db.beginTransaction();
                try {
                    // The true flag lets Room copy the result into memory for the two passes over
                    // the cursor.
                    Cursor cursor = DBUtil.query(dao.__db, query, true);
                    List<MessageWithData> result;
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                        int transferModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_transfer_mode");
                        int isCurrentUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_current_user");
                        int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
                        int dateReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_read");
                        int dateDeliveredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_delivered");
                        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        int deliveryStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_status");
                        int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        int senderNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
                        int senderIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_ids");
                        int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                        int linkDataIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_data_id");
                        int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");
                        int autoResendTriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_resend_tries");
                        LongSparseArray<LinkData> links = new LongSparseArray<>();
                        ArrayMap<String, ArrayList<Reaction>> reactions = new ArrayMap<>();
                        ArrayMap<String, ArrayList<MediaData>> media = new ArrayMap<>();
                        while (cursor.moveToNext()) {
                            if (!cursor.isNull(linkDataIdIndex)) {
                                links.put(cursor.getLong(linkDataIdIndex), null);
                            }
                            String reactionKey = cursor.getString(idIndex);
                            if (reactions.getOrDefault(reactionKey, null) == null) {
                                reactions.put(reactionKey, new ArrayList<>());
                            }
                            String mediaKey = cursor.getString(idIndex);
                            if (media.getOrDefault(mediaKey, null) == null) {
                                media.put(mediaKey, new ArrayList<>());
                            }
                        }
                        // Rewinds the cursor after key collection so the building pass sees every
                        // row again.
                        cursor.moveToPosition(-1);
                        dao.fetchLinkData(links);
                        dao.fetchReactions(reactions);
                        dao.fetchMediaData(media);
                        result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            Message message;
                            if (cursor.isNull(idIndex) && cursor.isNull(chatIdIndex) && cursor.isNull(kindIndex)
                                    && cursor.isNull(transferModeIndex) && cursor.isNull(isCurrentUserIndex)
                                    && cursor.isNull(isReadIndex) && cursor.isNull(dateReadIndex)
                                    && cursor.isNull(dateDeliveredIndex) && cursor.isNull(timestampIndex)
                                    && cursor.isNull(deliveryStatusIndex) && cursor.isNull(textIndex)
                                    && cursor.isNull(senderNameIndex) && cursor.isNull(senderIdsIndex)
                                    && cursor.isNull(serverIdIndex) && cursor.isNull(linkDataIdIndex)
                                    && cursor.isNull(isBookmarkedIndex) && cursor.isNull(autoResendTriesIndex)) {
                                message = null;
                            } else {
                                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                                String messageChatId = cursor.isNull(chatIdIndex) ? null : cursor.getString(chatIdIndex);
                                MessageKind kind = MessageConverters.parseMessageKind(cursor.isNull(kindIndex) ? null : cursor.getString(kindIndex));
                                TransferMode transferMode = MessageConverters.parseTransferMode(cursor.isNull(transferModeIndex) ? null : cursor.getString(transferModeIndex));
                                boolean isCurrentUser = cursor.getInt(isCurrentUserIndex) != 0;
                                boolean isRead = cursor.getInt(isReadIndex) != 0;
                                long dateRead = cursor.getLong(dateReadIndex);
                                long dateDelivered = cursor.getLong(dateDeliveredIndex);
                                long timestamp = cursor.getLong(timestampIndex);
                                MessageStatus deliveryStatus = MessageConverters.parseMessageStatus(cursor.isNull(deliveryStatusIndex) ? null : cursor.getString(deliveryStatusIndex));
                                String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                                String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                                ArrayList<String> senderIds = new ArrayList<>(MessageConverters.splitNonBlankList(cursor.isNull(senderIdsIndex) ? null : cursor.getString(senderIdsIndex)));
                                String serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                                Integer linkDataId = cursor.isNull(linkDataIdIndex) ? null : Integer.valueOf(cursor.getInt(linkDataIdIndex));
                                boolean isBookmarked = cursor.getInt(isBookmarkedIndex) != 0;
                                int autoResendTries = cursor.getInt(autoResendTriesIndex);
                                message = new Message(id, messageChatId, kind, transferMode, isCurrentUser, isRead, dateRead, dateDelivered, timestamp, deliveryStatus, text, senderName, senderIds, serverId, linkDataId, isBookmarked, autoResendTries);
                            }
                            LinkData linkData;
                            if (!cursor.isNull(linkDataIdIndex)) {
                                linkData = links.get(cursor.getLong(linkDataIdIndex));
                            } else {
                                linkData = null;
                            }
                            ArrayList<Reaction> messageReactions = reactions.getOrDefault(cursor.getString(idIndex), null);
                            if (messageReactions == null) {
                                messageReactions = new ArrayList<>();
                            }
                            ArrayList<MediaData> messageMedia = media.getOrDefault(cursor.getString(idIndex), null);
                            if (messageMedia == null) {
                                messageMedia = new ArrayList<>();
                            }
                            result.add(new MessageWithData(message, linkData, messageReactions, messageMedia));
                        }
                        dao.__db.setTransactionSuccessful();
                        if (span != null) {
                            span.setStatus(SpanStatus.OK);
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    return result;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    dao.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        };
        return CoroutinesRoom.execute(this.__db, true, signal, callable, continuation);
    }

    /**
     * Inserts one Message through the insertion adapter in a write transaction. Any error from the
     * adapter rolls back and is rethrown.
     */
    @Override
    public final Object insertMessage(final Message message, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    // The insert runs between beginTransaction and setTransactionSuccessful, so a
                    // failure leaves no partial row behind.
                    MessagesDao_Impl.this.__insertionAdapterOfMessage.insert(message);
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Sets is_read = 1 on every message of the given chats, with a single UPDATE run in a write
     * transaction.
     */
    @Override
    public final Object markMessagesRead(final List<String> chatIds, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                // Placeholders follow the list size. For chats a and b, the SQL ends chat_id IN
                // (?,?), and the ids are bound at arguments 1 and 2.
                StringBuilder builder = new StringBuilder("UPDATE message SET is_read = 1 WHERE chat_id IN (");
                StringUtil.appendPlaceholders(builder, chatIds.size());
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = MessagesDao_Impl.this.__db.compileStatement(sql);
                int argIndex = 1;
                for (String chatId : chatIds) {
                    if (chatId == null) {
                        statement.bindNull(argIndex);
                    } else {
                        statement.bindString(argIndex, chatId);
                    }
                    argIndex++;
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Returns the bookmarked messages of a chat, newest first, as a one-shot suspend read rather
     * than a Flow.
     */
    @Override
    public final Object observeBookmarkedMessages(String chatId, Continuation<? super List<Message>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE message.is_bookmarked = 1 AND Message.chat_id = ? ORDER BY timestamp DESC", 1);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        CancellationSignal signal = new CancellationSignal();
        // MessageListReader is the same reader getAllMessages uses, here given the
        // bookmarked-messages query.
        MessageListReader callable = new MessageListReader(this, query);
        return CoroutinesRoom.execute(this.__db, false, signal, callable, continuation);
    }

    /**
     * Observes one ChatDataItem per chat that has any message not SCHEDULED. Pinned chats come
     * first, and within each group chats are ordered by their latest message, newest first.
     */
    @Override
    public final Flow observeChatSummaries() {
        // Here MAX(message.timestamp) sits at position 12, ahead of the message columns, so every
        // later position is shifted compared with getMessageSummaries. ChatListReader must
        // read by this order. As in that method, the bare message columns come from the row
        // holding the latest timestamp in each chat.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT chat.id, chat.message_provider, chat.chat_type, chat.user_ids, chat.chat_name, chat.chat_image_file_path, chat.is_read, chat.is_pinned, chat.is_cynelin_chat, chat.is_muted, chat.is_hidden, chat.has_failed_messages, MAX(message.timestamp), message.id as last_message_id, message.sender_ids, message.is_read, message.is_bookmarked as numberOfUnreadMessages, message.text, message.timestamp, message.message_transfer_mode, message.kind as last_message_kind  FROM chat JOIN message on message.chat_id = chat.id WHERE NOT message.delivery_status = 'SCHEDULED' GROUP BY message.chat_id ORDER BY chat.is_pinned DESC, message.timestamp DESC", 0);
        // Listing chat and message makes the Flow re-emit whenever either table changes.
        String[] tables = {"chat", "message"};
        // ChatListReader turns each row into a ChatDataItem. The createFlow call with false runs
        // each re-read without a transaction.
        ChatListReader callable = new ChatListReader(this, query);
        return CoroutinesRoom.createFlow(this.__db, false, tables, callable);
    }

    /**
     * Sets a message's starred flag through the shared statement in a write transaction, and
     * completes with Unit.
     */
    @Override
    public final Object setMessageStarred(final String messageId, final boolean starred, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                SharedSQLiteStatement sharedStatement = MessagesDao_Impl.this.__preparedStmtOfSetMessageStarred;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // The flag is bound as 1 or 0 at argument 1, and the message id follows at
                // argument 2.
                statement.bindLong(1, starred ? 1L : 0L);
                if (messageId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, messageId);
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    sharedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes a delivery status for one message through the shared statement in a write
     * transaction.
     */
    @Override
    public final Object setMessageStatus(final String messageId, final MessageStatus messageStatus, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                SharedSQLiteStatement sharedStatement = MessagesDao_Impl.this.__preparedStmtOfSetMessageStatus;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                if (messageStatus == null) {
                    statement.bindNull(1);
                } else {
                    String value;
                    // Each status is bound as its stored name. The same strings appear in the SQL
                    // filters of getMessageKinds, getFailedMessageCount and observeChatSummaries.
                    // A null status is bound as NULL.
                    switch (messageStatus) {
                        case SENT:
                            value = "SENT";
                            break;
                        case SENDING:
                            value = "SENDING";
                            break;
                        case DELIVERED:
                            value = "DELIVERED";
                            break;
                        case FAILED:
                            value = "FAILED";
                            break;
                        case SCHEDULED:
                            value = "SCHEDULED";
                            break;
                        default:
                            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + messageStatus);
                    }
                    statement.bindString(1, value);
                }
                // The message id is bound at argument 2, after the status.
                if (messageId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, messageId);
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    sharedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Writes a new timestamp for one message through the shared statement in a write transaction.
     */
    @Override
    public final Object setMessageTimestamp(final String messageId, final long timestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                SharedSQLiteStatement sharedStatement = MessagesDao_Impl.this.__preparedStmtOfSetMessageTimestamp;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // The timestamp is bound at argument 1, and the message id follows at argument 2.
                statement.bindLong(1, timestamp);
                if (messageId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, messageId);
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    sharedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Binds an id, a timestamp and a transfer mode into the shared statement and runs it in a
     * write transaction.
     */
    @Override
    public final Object setMessageTransfer(final String messageId, final long timestamp, final TransferMode transferMode, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                SharedSQLiteStatement sharedStatement = MessagesDao_Impl.this.__preparedStmtOfSetMessageTransfer;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // The argument order here is id first, then timestamp, then mode. This differs
                // from the statements where the id comes last.
                if (messageId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, messageId);
                }
                statement.bindLong(2, timestamp);
                if (transferMode == null) {
                    statement.bindNull(3);
                } else {
                    // fromTransferMode turns the mode into its stored name. A null mode was
                    // already bound as NULL above.
                    statement.bindString(3, MessagesDao_Impl.fromTransferMode(MessagesDao_Impl.this, transferMode));
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    sharedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes every message of one chat through executeUpdate, with chatId bound at argument 1.
     */
    @Override
    public final Object deleteChatMessages(final String chatId, Continuation<? super Unit> continuation) {
        return executeUpdate("DELETE FROM message WHERE chat_id = ?", new String[]{chatId}, continuation);
    }

    /**
     * Sets the transfer mode of one message in one chat through executeUpdate. The bound arguments
     * are the mode name, then chatId, then messageId, matching the three placeholders.
     */
    @Override
    public final Object setMessageTransferMode(final TransferMode transferMode, final String chatId, final String messageId, Continuation<? super Unit> continuation) {
        return executeUpdate("UPDATE message SET message_transfer_mode = ? WHERE chat_id = ? AND id = ?",
                new String[]{MessagesDao_Impl.fromTransferMode(this, transferMode), chatId, messageId}, continuation);
    }

    /** Runs one write statement in a transaction, its arguments bound in order. */
    private Object executeUpdate(final String sql, final String[] args, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is compiled per call. Unlike the other writers, this one opens no
                // Sentry span and has no catch block, so errors propagate after endTransaction
                // rolls back.
                SupportSQLiteStatement statement = MessagesDao_Impl.this.__db.compileStatement(sql);
                for (int i = 0; i < args.length; i++) {
                    statement.bindString(i + 1, args[i]);
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Updates one Message through the update adapter in a write transaction, with the same span
     * and rollback handling as insertMessage.
     */
    @Override
    public final Object updateMessage(final Message message, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    // handle passes the entity to the adapter, which writes it within the
                    // transaction opened above.
                    MessagesDao_Impl.this.__updateAdapterOfMessage.handle(message);
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Writes a count for one message through the shared statement in a write transaction.
     */
    @Override
    public final Object updateMessageCount(final String messageId, final int count, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                SharedSQLiteStatement sharedStatement = MessagesDao_Impl.this.__preparedStmtOfUpdateMessageCount;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // The count is bound as a long at argument 1, and the message id at argument 2.
                statement.bindLong(1, count);
                if (messageId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, messageId);
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    sharedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Replaces one message's text through the shared statement in a write transaction. A null text
     * is bound as NULL.
     */
    @Override
    public final Object updateMessageText(final String messageId, final String text, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MessagesDao");
                }
                SharedSQLiteStatement sharedStatement = MessagesDao_Impl.this.__preparedStmtOfUpdateMessageText;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // The text goes to argument 1 and the message id to argument 2.
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }
                if (messageId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, messageId);
                }
                MessagesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    MessagesDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    MessagesDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    sharedStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Hands the transfer mode and both strings to UpdateTransferModeTask and completes with Unit.
     * No cancellation signal is passed.
     */
    @Override
    public final Object getMessagesByMode(TransferMode transferMode, String first, String second, Continuation<? super Unit> continuation) {
        UpdateTransferModeTask callable = new UpdateTransferModeTask(this, first, second, transferMode);
        // The true flag has execute run the task inside a transaction.
        return CoroutinesRoom.execute(this.__db, true, callable, continuation);
    }
}
