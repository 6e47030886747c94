/*
 * Keeps the local chat store in step with chats, participants and messages. Thin suspend wrappers
 * move single DAO calls onto an IO dispatcher, while the MMS import reads the device MMS content
 * provider and turns each message into users, a chat, a message row and media rows. The import
 * runs in this order: syncHistoryMMSMessages, then readDetailsMMsMessage for each provider row,
 * then parseMMS for each message with countable parts, then downloadMmsPart for each copied part;
 * each step relies on rows the step before it wrote. Two reads fetch chat info from the Realtime
 * Database under references built by FirebaseHelper. The remaining methods hand work to helper
 * classes and functions, and most of them receive this repository.
 */
package repository

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.telephony.TelephonyManager
import app.backup.dao.ChatDao
import app.backup.dao.MediaDataDao
import app.backup.dao.MessageDao
import app.backup.dao.UserDao
import app.repository.ChatByServerIdCoroutine
import app.repository.ChatHiddenContinuation
import app.repository.ChatMutedSuspend
import app.repository.ChatUsersLookup
import app.repository.ChatsByProvidersContinuation
import app.repository.CheckAndCreateChatAction
import app.repository.CheckNewChatCoroutine
import app.repository.ContactRepoImpl
import app.repository.FacebookChatCheckCoroutine
import app.repository.ForwardingChatsContinuation
import app.repository.GoogleMessagesChatCoroutine
import app.repository.NewChatMessageHandler
import app.repository.ObserveGroupChatsContinuation
import app.repository.SingleSmsChatLookup
import app.repository.ToggleChatHiddenStatusContinuation
import app.repository.WhatsAppChatsFlow
import app.repository.chatMuteToggleCoroutine
import app.repository.markSelectedChatsAsRead
import app.repository.observeGmChats
import app.repository.updateIChatGroupIdByChatParticipants
import app.repository.updateWhatsAppChatGroupParticipantsByChatId
import app.repository.MessageRepo
import app.repository.UserRepoImpl
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.IChatInfo
import com.cynelin.core.network.WhatsAppChatInfo
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import util.ContactLabels
import crypto.FirebaseHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.MessageFormat
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import com.cynelin.core.network.google_messages.GmChatInfo

/**
 * The Android context serves two jobs here: it backs the content resolver queries of the MMS
 * import, and it is passed to ContactLabels.normalizePhoneNumber for every phone number that is
 * stored or compared.
 */
class ChatRepository constructor(
    messageRepo: MessageRepo,
    val userRepo: UserRepoImpl,
    val firebaseDatabase: FirebaseDatabase,
    val firebaseAuth: FirebaseAuth,
    val sharedSettings: AccountPrefs,
    private val preferences: SharedPrefsStorage,
    val chatDao: ChatDao,
    val messageDao: MessageDao,
    private val contactsCache: ContactRepoImpl,
    private val userDao: UserDao,
    private val mediaDataDao: MediaDataDao,
    private val context: Context,
    val ioDispatcher : CoroutineDispatcher
) {

    /**
     * The write goes through chatDao.updateChat on Dispatchers.IO. insertChatForProvider and
     * readDetailsMMsMessage both create their new chats through this method.
     */
    suspend fun insertChat(chat: Chat) {
        withContext(Dispatchers.IO) {
            chatDao.updateChat(chat)
        }
    }

    suspend fun deleteChat(chatId: String, ){
        withContext(Dispatchers.IO) {
            chatDao.deleteChat(chatId)
        }
    }

    suspend fun deleteChatMessages(chatId: String, ){
        withContext(Dispatchers.IO) {
            messageDao.deleteChatMessages(chatId)
        }
    }

    /**
     * Both DAO calls run inside one withContext block, so the chat's read flag is set only if the
     * message DAO call returns without throwing.
     */
    suspend fun markChatAndMessagesAsRead(chatId: String, read: Boolean){
        withContext(ioDispatcher) {
            messageDao.deleteMessage(chatId)
            chatDao.setChatRead(chatId, read)
        }
    }

    suspend fun updateChat(chat: Chat ){
        withContext(ioDispatcher) {
            chatDao.rewriteChat(chat)
        }
    }

    suspend fun getAllChats( ): List<Chat> {
        return withContext(ioDispatcher) {
            chatDao.getAllChats()
        }
    }

    /**
     * The pin state is stored through the DAO's favorite flag, so "pinned" and "favorite" are the
     * same column.
     */
    suspend fun toggleChatPin(chatId: String, pinned: Boolean) {
        withContext(Dispatchers.IO) {
            chatDao.setChatFavorite(chatId, pinned)
        }
    }

    suspend fun toggleChatReadStatus(chatId: String, read: Boolean, ) {
        withContext(ioDispatcher) {
            chatDao.setChatRead(chatId, read)
        }
    }

    suspend fun updateChatImage(chatId: String, image: String, ) {
     withContext(ioDispatcher) {
         chatDao.updateChatImagePath(chatId, image)
     }
    }

    suspend fun getChatById(chatId: String, ): Chat? {
        return withContext(Dispatchers.IO) {
            chatDao.getChatById(chatId)
        }
    }

    /**
     * Participant sets are compared in both directions, so order and repeats are ignored. For
     * example, ["a","b"] matches a chat with ["b","a","a"], but not one with ["a","b","c"]. The
     * first match in DAO order is returned. An empty list matches a chat whose userIds is also
     * empty.
     */
    suspend fun getChatByPhonesOrEmailsAndMessageProvider(phonesOrEmails: List<String>, messageProvider: MessageProvider): Chat? {
        val allChats = withContext(ioDispatcher) {
            chatDao.getChatsForProvider(messageProvider);
        }
        allChats.forEach {
            if (it.userIds.containsAll(phonesOrEmails) && phonesOrEmails.containsAll(it.userIds)) {
                return it
            }
        }
        return null;
    }

    suspend fun insertChatForProvider(messageProvider: MessageProvider, connectedUserNames: List<String>, chatName: String, imageUri: String?) = withContext(ioDispatcher) {
        // SMS_MMS ids are a random UUID with its hyphens removed, which leaves 32 hex characters.
        // Providers without their own branch keep the 36-character hyphenated form.
        val chatId = when (messageProvider) {
            MessageProvider.WHATSAPP -> {
                println("chat info is: ${fetchWhatsAppChatInfo("15550100000-1600000000@g.us")}")
                println("get group chat info: ${getGroupChatInfo("15550100000-1600000000@g.us")}")
                "15550100000-1600000000@g.us"
            } MessageProvider.SMS_MMS -> {
             UUID.randomUUID().toString().replace("-", "")
             } else -> { UUID.randomUUID().toString() }
        }
        // The id is chosen before this check. When a chat with the same participant set already
        // exists, nothing is written and the new id is dropped. The method returns Unit on both
        // paths.
        val existingChat = getChatByPhonesOrEmailsAndMessageProvider(connectedUserNames, messageProvider)

        if (existingChat != null) {
            println("Chat exists: $existingChat, will open it..")
            return@withContext
        }

        println("Will create new Chat, ${connectedUserNames.size}")

        // A single participant, or an empty list, gives INDIVIDUAL. Two or more participants give
        // GROUP.
        val isGroupChat = connectedUserNames.size > 1
        val chat = Chat(
            id = chatId,
            messageProvider = messageProvider,
            chatType = if (isGroupChat) ChatType.GROUP else ChatType.INDIVIDUAL,
            userIds = connectedUserNames,
            chatImageFilePath = imageUri ?: "",
            chatName = chatName,
        )
        insertChat(chat)
    }
    /**
     * Attaches the parts of MMS mmsId to the existing message row mFK. The method walks every part
     * row of the message, copies each media part to a file, records it as a MediaData row keyed by
     * mFK, and finally rewrites the message's kind and text from what it found. The caller must
     * insert message mFK first; if it is missing, the media rows are still written but the kind
     * and text update is skipped.
     */
    suspend fun parseMMS(mmsId: String, mFK: String) {
        val mmsUri = Uri.parse("content://mms/part")
        // The selection is built by string interpolation, so mmsId is expected to be the numeric
        // _id from the MMS table.
        val mmsSelection = "mid = $mmsId"
        val cursor: Cursor? = context.contentResolver.query(mmsUri, null, mmsSelection, null, null)
        var mmsMessageData = ""
        var hasMessageData = false
        try {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val partId = cursor.getString(cursor.getColumnIndex("_id"))
                val type = cursor.getString(cursor.getColumnIndex("ct"))
                timber.log.Timber.d("MMS ID is: $mmsSelection, type is: $type ")
                // Each text/plain part replaces the previous text, so when a message has several
                // text parts only the last one survives.
                if ("text/plain" == type) {
                    timber.log.Timber.d("11 Insert text from MMS, " + cursor.getString(cursor.getColumnIndex("text")))
                    mmsMessageData = cursor.getString(cursor.getColumnIndex("text")) ?: ""
                } else if (type.contains("video") || type == "image/gif") {
                    timber.log.Timber.d("11 Insert video from MMS")
                    val cacheDirectory = File("${context.externalCacheDir?.absolutePath}/chat_videos")
                    val videoFileExtension = if (type == "image/gif") ".gif" else ".mp4"
                    // Inside a do-while, continue jumps to the moveToNext() condition. A part that
                    // fails to copy is therefore skipped without a media row, and the loop goes
                    // on.
                    val downloadedFile = downloadMmsPart(partId, videoFileExtension, cacheDirectory, "") ?: continue
                    timber.log.Timber.d("MMS foreign key is: $mFK, video file path is: ${downloadedFile?.absolutePath}, video size is: ${downloadedFile?.length()}")
                    // The stored extension is the text after the last dot of the absolute path.
                    // For example, a temp file ending in ".mp4" gives "mp4".
                    mediaDataDao.insertMediaData(
                        MediaData(
                            0,
                            filePath = downloadedFile?.absolutePath ?: "",
                            type = if (type == "image/gif") MediaType.GIF else MediaType.VIDEO,
                            messageId = mFK,
                            extension = downloadedFile?.absolutePath?.split(".")?.last() ?: "",
                        )
                    )
                    // hasMessageData decides the final message kind after the loop, together with
                    // whether any text was seen.
                    hasMessageData = true
                    timber.log.Timber.d("22 Done inserting video from MMS")
                    timber.log.Timber.d("New video file path is: ${downloadedFile?.path}")
                } else if (type.contains("audio")) {
                    timber.log.Timber.d("11 Insert audio from MMS")
                    val cacheDirectory = File("${context.externalCacheDir?.absolutePath}/chat_audio")
                    val audioFileExtension = ".m4a"
                    val downloadedFile = downloadMmsPart(partId, audioFileExtension, cacheDirectory, "") ?: continue
                    timber.log.Timber.d("MMS foreign key is: $mFK, audio file path is: ${downloadedFile?.absolutePath}, audio size is: ${downloadedFile?.length()}")
                    mediaDataDao.insertMediaData(
                        MediaData(
                            0,
                            filePath = downloadedFile?.absolutePath ?: "",
                            type = MediaType.AUDIO,
                            messageId = mFK,
                            extension = downloadedFile?.absolutePath?.split(".")?.last() ?: "",
                        )
                    )
                    hasMessageData = true
                    timber.log.Timber.d("22 Done inserting audio from MMS")
                    timber.log.Timber.d("New audio file path is: ${downloadedFile?.path}")
                } else if (type.contains("image")) {
                    timber.log.Timber.d("11 Insert image from MMS")
                    // Unlike the other media branches, images do not use downloadMmsPart. The part
                    // is decoded and written out here, into a file named by the current
                    // millisecond.
                    val file = File("${context.externalCacheDir?.absolutePath}/chat_images")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    val outputFile = File(file, "${System.currentTimeMillis()}_image.jpeg")
                    outputFile.createNewFile()
                    val dataUri = Uri.parse("content://mms/part/" + partId)
                    var inputStream: InputStream? = null
                    // The input stream is closed in finally whether decoding succeeds or not. An
                    // IOException while opening the stream yields a null bitmap.
                    val bitmap: Bitmap? = try {
                        inputStream = context.contentResolver.openInputStream(dataUri)
                        BitmapFactory.decodeStream(inputStream)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    } finally {
                        try {
                            inputStream?.close()
                        } catch (e: IOException) {
                            // a failed close does not affect the decoded bitmap
                        }
                    }
                    val stream = ByteArrayOutputStream()
                    // The image is re-encoded as JPEG at quality 100 before it is written, so the
                    // stored bytes differ from the original part.
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    val byteArray = stream.toByteArray()
                    val outputStream = outputFile.outputStream()
                    outputStream.write(byteArray)
                    outputStream.flush()
                    outputStream.close()
                    timber.log.Timber.d("MMS foreign key is: $mFK")
                    mediaDataDao.insertMediaData(
                        MediaData(
                            0,
                            filePath = outputFile.absolutePath ?: "",
                            type = MediaType.IMAGE,
                            messageId = mFK,
                            extension = outputFile.absolutePath?.split(".")?.last() ?: ""
                        )
                    )
                    hasMessageData = true
                    timber.log.Timber.d("22 Insert image from MMS")
                    timber.log.Timber.d("New file path is: ${outputFile.path}")
                } else if (type.contains("application/pdf")) {
                    timber.log.Timber.d("11 Insert pdf file into local storage from MMS")
                    // PDFs go under the internal cacheDir rather than externalCacheDir. The "name"
                    // column supplies the original file name. When it is null, the fixed fallback
                    // name is used, and downloadMmsPart makes that name unique.
                    val cacheDirectory = File("${context.cacheDir?.absolutePath}/chat_pdf")
                    val pdfFileExtension = ".pdf"
                    val contentDisposition = cursor.getString(cursor.getColumnIndex("name"))
                    val fileName = contentDisposition ?: "invalid_pdf_file"
                    timber.log.Timber.d("MMS , fileName is: $fileName,  ID is: $mmsSelection, type is: $type ")
                    val downloadedFile = downloadMmsPart(partId, pdfFileExtension, cacheDirectory, fileName) ?: continue
                    timber.log.Timber.d("Created pdf file absolute path is: ${downloadedFile?.absolutePath}")
                    timber.log.Timber.d("Created pdf file size is: ${downloadedFile?.length()}")
                    timber.log.Timber.d("MMS foreign key is: $mFK")
                    mediaDataDao.insertMediaData(
                        MediaData(
                            0,
                            filePath = downloadedFile?.absolutePath ?: "",
                            type = MediaType.FILE,
                            messageId = mFK,
                            extension = downloadedFile?.absolutePath?.split(".")?.last() ?: ""
                        )
                    )
                    hasMessageData = true
                    timber.log.Timber.i("22 Insert pdf file into local storage from MMS.. ${downloadedFile?.absolutePath}")
                    timber.log.Timber.e("Part Type: isTextType, pdf file: ${downloadedFile?.path}")
                }
            } while (cursor.moveToNext())
            // The kind is chosen from what the loop saw. Text "hi" plus one image gives
            // MEDIA_WITH_TEXT, one image alone gives MEDIA, and text alone gives TEXT. The text
            // field is overwritten with the collected text even when it is empty.
            val message = messageDao.getMessageById(mFK)
            if (message != null) {
                val finalMsg = message.copy(
                    kind = if (mmsMessageData.isNotEmpty() && hasMessageData) MessageKind.MEDIA_WITH_TEXT
                    else if (hasMessageData) MessageKind.MEDIA
                    else MessageKind.TEXT,
                    text = mmsMessageData,
                )
                messageDao.updateMessage(finalMsg)
            }
        }
        } finally {
            // The cursor is closed even when a DAO call or a file write throws inside the loop.
            cursor?.close()
        }
    }
    /**
     * Copies one MMS part into a file and returns it, or null if the copy failed. An empty name gives
     * a temp file in cacheDirectory. Otherwise the last dotted segment is dropped and the rest
     * joined with no separator before adding extension: "report.v2.pdf" becomes "reportv2.pdf",
     * and "report" becomes just ".pdf". An existing file with that name is reused and overwritten.
     */
    fun downloadMmsPart(partId: String, extension: String, cacheDirectory: File, fileName: String): File? {
        // Only the temp-file branch writes into cacheDirectory. A named file goes to the app's
        // private files directory returned by getFileStreamPath, although this directory is still
        // created.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }

        val downloadedFile: File = if (fileName == "") {
            File.createTempFile("NEW_FILE_", extension, cacheDirectory)
        } else {
            // Drop the extension of the original name, keeping the other parts joined
            val fileNameValid = (if (fileName == "invalid_pdf_file") "invalid_pdf_file_${UUID.randomUUID()}" else fileName.split(".").dropLast(1).joinToString("")).replace(File.separatorChar, '_')
            // getFileStreamPath throws for a name containing a path separator, so separators are
            // replaced; this happens outside the try below.
            File(context.getFileStreamPath(fileNameValid + extension).apply { createNewFile() }.path).also {
                timber.log.Timber.d("downloadedFile is " + it.path)
            }
        }

        // A failure while opening or copying is logged, the file is deleted and null is returned.
        try {
            val partURI = Uri.parse("content://mms/part/$partId")
            val input: InputStream? = context.contentResolver.openInputStream(partURI)
            timber.log.Timber.d("Input stream is: $input")
            timber.log.Timber.d("Temp file is: $downloadedFile, external director is: ${context.externalCacheDir}")
            downloadedFile.deleteOnExit()
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(downloadedFile)
            } catch (e1: FileNotFoundException) {
                e1.printStackTrace()
            }
            if (input != null) {
                var count: Long = 0
                // The copy runs in 8192-byte chunks. For example, a 20000-byte part is read as
                // 8192, 8192 and 3616 bytes. count only feeds the log line.
                val buffer = ByteArray(8192)
                var n: Int
                while (-1 != input.read(buffer).also { n = it }) {
                    fos?.write(buffer, 0, n)
                    count += n.toLong()
                }
                timber.log.Timber.d("count: $count")
                // If the content resolver returns no stream, nothing is copied, but the file
                // created above is still returned.
                input.close()
            }
            fos?.close()
            timber.log.Timber.d("tempFile: $downloadedFile")
        } catch (ex: Exception) {
            timber.log.Timber.e("exception is: $ex")
            downloadedFile.delete()
            // A null result makes parseMMS skip this part through its continue.
            return null
        }
        return downloadedFile
    }
    /**
     * Expects a cursor positioned on one row of the MMS inbox or sent table, with date, _id and
     * thread_id columns. From that row it creates any missing participant users, the chat for the
     * thread, and a message row, and then hands the parts to parseMMS. isSentMessage sets both the
     * message direction and SENT versus DELIVERED.
     */
    suspend fun readDetailsMMsMessage(cursor: Cursor, isSentMessage: Boolean)  {
        // MMS dates are in seconds, so they are scaled to milliseconds. For example, 1700000000
        // becomes 1700000000000.
        val date = cursor.getString(cursor.getColumnIndex("date")).toLong() * 1000
        val mmsId = cursor.getString(cursor.getColumnIndex("_id"))
        val threadId = cursor.getString(cursor.getColumnIndex("thread_id"))
        // line1Number can be null. The participant list below is filled only when it is not null.
        val currentPhoneNumber = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).line1Number

        val selectionPdu = "msg_id=$mmsId"
        // Both address queries read the same addr URI. This first one has no type filter, so it
        // collects every address on the message, the device's own included.
        val uriPdu = Uri.parse(MessageFormat.format("content://mms/{0}/addr", mmsId))
        val cursorPdu = context.contentResolver.query(uriPdu, null, selectionPdu, null, null)

        // Collect all addresses of the message
        var allAddress = ""
        while (cursorPdu!!.moveToNext()) {
            val address = cursorPdu.getString(cursorPdu.getColumnIndex("address"))
            // Address values containing the text "insert" are left out of both this list and the
            // sender list.
            if (!(address).contains("insert")) {
                allAddress += "$address "
            }
        }
        cursorPdu.close()
        // Addresses are joined with spaces and then split again. For example, rows "A", "B", "A"
        // give "A B A " and then ["A","B","A"], and each entry is normalized.
        val allMmsPersonNumber = allAddress.trim().split(" ").map { ContactLabels.normalizePhoneNumber(context, it) }
        val distinctMmsPersons = mutableListOf<String>()
        // The device's own number is normalized before comparison, so it is removed even when
        // stored in a different format. Repeats are kept here; distinct() is applied later where
        // participants are counted.
        for (i in allMmsPersonNumber) {
           if (currentPhoneNumber != null) {
               if (i != ContactLabels.normalizePhoneNumber(context, currentPhoneNumber)) {
                   distinctMmsPersons.add(i)
               }
           }
        }

        timber.log.Timber.d("SYNC MMS current user address is: $currentPhoneNumber, all address are: $distinctMmsPersons")
        timber.log.Timber.d("distincMmsPerson are: ${distinctMmsPersons.distinct()} ,, all address distinct are: ${distinctMmsPersons.distinct()}")
        var receivedFrom = ""

        // Sender address of the message
        val selectionAdd = "type=${137} AND msg_id=$mmsId"
        val uriAdd = Uri.parse(MessageFormat.format("content://mms/{0}/addr", mmsId))
        val cursorAddress = context.contentResolver.query(uriAdd, null, selectionAdd, null, null)
        while (cursorAddress!!.moveToNext()) {
            val address = cursorAddress.getString(cursorAddress.getColumnIndex("address"))
            if (!(address).contains("insert")) {
                receivedFrom += "$address "
            }
        }
        cursorAddress.close()
        receivedFrom = receivedFrom.trim()
        timber.log.Timber.w("History MMS Message ${if (isSentMessage) "Sent" else "Received"}: date is: ${java.util.Date(date)} thread id: $threadId, mmsId: $mmsId,  ")
        // Each participant missing for SMS_MMS gets a user with an empty name. Existing users are
        // left unchanged.
        for (i in distinctMmsPersons) {
            // Users are keyed by the label; the raw number is kept as the device number.
            val existUser = userDao.getUserByIdAndMode(ContactLabels.normalizePhoneNumber(context, i), TransferMode.SMS_MMS)
            if (existUser == null) {
                val newUser = User(
                    phoneOrEmail = ContactLabels.normalizePhoneNumber(context, i),
                    devicePhoneOrEmail = i,
                    name = "",
                    messageTransferMode = TransferMode.SMS_MMS,
                )
                timber.log.Timber.d("MMS insert new user.. we received MMS from person, which we don't have inside contacts. User data is: $newUser ")
                userDao.insertUser(newUser)
            }
        }
        // The provider's thread_id is used as the chat id, so every MMS of one thread lands in the
        // same chat. A chat created here starts as read.
        var chat = chatDao.getChatById(threadId)
        timber.log.Timber.w("MMS chat data is: $chat")
        if (chat == null) {
            // Repeats are removed before counting. Two rows for the same number still give
            // INDIVIDUAL.
            val chatType = if (distinctMmsPersons.distinct().size > 1) ChatType.GROUP else ChatType.INDIVIDUAL
            timber.log.Timber.w("MMS chat does not exists: ${threadId.toInt()}, chat type is: $chatType")
            chat = Chat(
                id = threadId,
                messageProvider = MessageProvider.SMS_MMS,
                chatType = chatType,
                userIds = distinctMmsPersons.distinct().map { ContactLabels.normalizePhoneNumber(context, it) },
                isRead = true,
            )
            insertChat(chat)
        }

        // The sender addresses are trimmed and normalized before lookup, matching the key under
        // which the users above were stored.
        val user = userDao.getUserByIdAndMode(ContactLabels.normalizePhoneNumber(context, receivedFrom), TransferMode.SMS_MMS)
        val status = if (isSentMessage) MessageStatus.SENT else MessageStatus.DELIVERED
        // Check if message has attachments
        var attachmentsCounter = 0
        val mmsUri = Uri.parse("content://mms/part")
        val mmsSelection = "mid = $mmsId"
        val partsCursor: Cursor? = context.contentResolver.query(mmsUri, null, mmsSelection, null, null)

        // Video, image, audio, PDF and text parts are counted. An MMS with none of them gets no
        // message row, and parseMMS is never called for it.
        try {
            if (partsCursor != null && partsCursor.moveToFirst()) {
                do {
                    val contentType = partsCursor.getString(partsCursor.getColumnIndex("ct"))
                    timber.log.Timber.d("22 MMS ID is: mid = $mmsSelection, type = $contentType")

                    timber.log.Timber.d("Total number of parts, videos, images inside one mms message is: ${partsCursor.count}")

                    timber.log.Timber.d("MMS message type = $contentType")
                    // Only text/plain is matched exactly; the other types match by substring.
                    // "image/jpeg" and "audio/amr" count, while "application/smil" does not.
                    if (contentType.contains("video") || contentType.contains("image") || contentType.contains("audio") || contentType.contains("application/pdf") || contentType == "text/plain") {
                        attachmentsCounter++
                        timber.log.Timber.d("ChatRepo -> Number of attachments = $attachmentsCounter")
                    }
                } while (partsCursor.moveToNext())
            }
        }
        catch (e: Exception) {
            timber.log.Timber.e("exception when reading number of MMS Attachments: ${e.message}")
        } finally {
            partsCursor?.close()
        }
        timber.log.Timber.d("cursor counter number of attachments = $attachmentsCounter")

        // The message is inserted first as TEXT so that parseMMS can find it by id and rewrite its
        // kind and text. Its media rows reference this messageId.
        if (attachmentsCounter > 0) {
            // Message row that the MMS parts are attached to
            val messageId = UUID.randomUUID().toString()
            // senderName falls back to the raw sender addresses when no user matches or the user's
            // name is empty. senderIds keeps repeats, because the list is not made distinct here.
            val message = Message(
                messageId,
                threadId,
                MessageKind.TEXT,
                TransferMode.SMS_MMS,
                isSentMessage,
                senderName = if (user == null) receivedFrom else if (user.name == "") receivedFrom else user.name,
                senderIds = distinctMmsPersons.map { ContactLabels.normalizePhoneNumber(context, it) },
                timestamp = date,
                deliveryStatus = status,
            )
            timber.log.Timber.d("MMS primary key is: $messageId")
            messageDao.insertMessage(message)
            parseMMS(mmsId, messageId)
        }
    }
    /**
     * Imports the newest MMS messages from the inbox, then from the sent box, one message at a
     * time through readDetailsMMsMessage. An exception thrown by a message stops the rest of the
     * sync and leaves its cursor open.
     */
    suspend fun syncHistoryMMSMessages() {
        // Inbox, newest first, at most 25 messages
        val mmsInboxUri = Uri.parse("content://mms/inbox")
        val mmsInboxCursor: Cursor? = context.contentResolver.query(mmsInboxUri, null, null, null, "date DESC")
        if (mmsInboxCursor != null) {
            if (mmsInboxCursor.moveToFirst()) {
                timber.log.Timber.d("11 MMS inbox size is: ${mmsInboxCursor.count}")
                var readCount = 0
                do {
                    readDetailsMMsMessage(mmsInboxCursor, false)
                    readCount++
                } while (mmsInboxCursor.moveToNext() && readCount < 25)
            }
            timber.log.Timber.d("22 MMS inbox size is: ${mmsInboxCursor.count}")
            mmsInboxCursor.close()
        }
        // Sent box, newest first, at most 25 messages
        val mmsSentUri = Uri.parse("content://mms/sent")
        // A null sent-box cursor ends the method. A null inbox cursor only skips the inbox.
        val mmsSentCursor: Cursor = context.contentResolver.query(mmsSentUri, null, null, null, "date DESC") ?: return
        if (mmsSentCursor.moveToFirst()) {
            timber.log.Timber.d("11 MMS sent size is: ${mmsSentCursor.count}")
            var readCount = 0
            do {
                readDetailsMMsMessage(mmsSentCursor, true)
                readCount++
            } while (mmsSentCursor.moveToNext() && readCount < 25)
        }
        timber.log.Timber.d("22 MMS sent size is: ${mmsSentCursor.count}")
        mmsSentCursor.close()
    }

    /**
     * Reads chats/<chatId> under the reference from FirebaseHelper.whatsAppRef. Each ?. step
     * yields null when the reference is null. await suspends until the get Task finishes and
     * throws if it fails. getValue returns null when the node does not exist.
     */
    suspend fun fetchWhatsAppChatInfo(chatId : String): WhatsAppChatInfo? {
        val userAccountRef = FirebaseHelper.whatsAppRef(firebaseDatabase, sharedSettings, firebaseAuth)?.child("chats")
        val getTask = userAccountRef?.child(chatId)?.get()
        val convertTask = getTask?.await()?.getValue(WhatsAppChatInfo::class.java)
        return convertTask
    }

    /**
     * Same pattern as fetchWhatsAppChatInfo, but it reads groupChats/<chatId> under
     * FirebaseHelper.accountRef and maps the node to IChatInfo.
     */
    suspend fun getGroupChatInfo(chatId : String): IChatInfo?  {
        val userAccountRef = FirebaseHelper.accountRef(firebaseDatabase, sharedSettings)?.child("groupChats")
        val getTask = userAccountRef?.child(chatId)?.get()
        val convertTask = getTask?.await()?.getValue(IChatInfo::class.java)
        return convertTask
    }

    /**
     * Only the name column changes; participants and image are left as they are.
     */
    suspend fun renameChat(chatId: String, title: String ){
        withContext(Dispatchers.IO) {
            chatDao.updateChatName(chatId, title)
        }
    }

    /** The chat of these participants and provider, created when there is none. */
    suspend fun createChat(provider: MessageProvider, participants: List<String>, chatName: String?, imageUri: String?): Chat =
        CheckAndCreateChatAction(this, participants, provider, chatName, imageUri).invoke()

    /** The chat for a sent message: by provider and first recipient, or by group id for groups. */
    suspend fun getOrCreateChat(type: ChatType, provider: MessageProvider, recipients: List<String>, chatGroupId: String): Chat =
        CheckNewChatCoroutine(type, this, provider, recipients, chatGroupId).invoke()

    /** The chat a received message belongs to, created when there is none. */
    suspend fun getChatForReceivedMessage(chatGroupId: String, provider: MessageProvider, sender: String): Chat =
        NewChatMessageHandler(chatGroupId, provider, sender, this).checkAndHandleIfNewChatWhenReceivingNewMessage()

    /**
     * Only the ids are passed here, and no repository reference, as in getGoogleMessagesChat
     * below.
     */
    suspend fun getFacebookChat(serverChatId: String, sender: String): Chat? = FacebookChatCheckCoroutine(serverChatId, sender)

    suspend fun getGoogleMessagesChat(serverChatId: String, sender: String, isGroup: Boolean): Chat =
        GoogleMessagesChatCoroutine(serverChatId, sender, isGroup)

    /**
     * The serverChatId is passed on unchanged together with this repository; its result may be
     * null.
     */
    suspend fun getChatByServerId(serverChatId: String): Chat? = ChatByServerIdCoroutine(this, serverChatId).execute()

    suspend fun getIndividualSmsChat(recipientId: String): Chat? = SingleSmsChatLookup(this, recipientId).invoke()

    suspend fun getChatUserIds(chatId: String): List<String> = ChatUsersLookup(this, chatId).invoke()

    suspend fun getChatsByProviders(providers: List<MessageProvider>): List<Chat> = ChatsByProvidersContinuation(this, providers).invoke()

    /** The chats to forward to, newest message first. */
    suspend fun getForwardingChats(providers: List<MessageProvider>): List<Chat> = ForwardingChatsContinuation(this, providers).invoke()

    /**
     * The nullable Boolean from the helper is passed through, so callers must handle null apart
     * from false.
     */
    suspend fun isChatHidden(chatId: String): Boolean? = ChatHiddenContinuation(this, chatId).run()

    /**
     * Same nullable contract as isChatHidden.
     */
    suspend fun isChatMuted(chatId: String): Boolean? = ChatMutedSuspend(this, chatId).invoke()

    /**
     * Unlike most delegations here, no repository reference is passed, only the id and the flag.
     */
    suspend fun toggleChatMute(chatId: String, muted: Boolean) = chatMuteToggleCoroutine(chatId, muted)

    suspend fun updateChatHidden(chatId: String, hidden: Boolean) = ToggleChatHiddenStatusContinuation(this, chatId, hidden).run()

    suspend fun markChatsRead(chatIds: List<String>, read: Boolean) = markSelectedChatsAsRead(this, chatIds, read)

    /**
     * The argument order differs between these two methods: participants come first here, while
     * updateWhatsAppParticipants takes the chat group id first.
     */
    suspend fun updateChatGroupId(participants: List<String>, chatGroupId: String) =
        updateIChatGroupIdByChatParticipants(participants, chatGroupId)

    suspend fun updateWhatsAppParticipants(chatGroupId: String, participants: List<String>) =
        updateWhatsAppChatGroupParticipantsByChatId(chatGroupId, participants)

    /** The WhatsApp chats the bridge lists, again on every change. */
    fun getWhatsAppChatsFlow(): Flow<Result<List<Chat>>> = WhatsAppChatsFlow(this).observe()

    /** The iMessage group chats of the account, again on every change. */
    fun observeIChats(): Flow<Result<List<Chat>>> =
        callbackFlow { with(ObserveGroupChatsContinuation(this@ChatRepository)) { observeGroupChats() } }

    /** The Google Messages chats the bridge lists, again on every change. */
    fun observeGmChats(): Flow<Result<List<GmChatInfo>>> = callbackFlow { observeGmChats(this) }
}
