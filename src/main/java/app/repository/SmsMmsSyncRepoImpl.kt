/*
 * Pulls the device's MMS history from the telephony content provider into the app's Room tables as
 * users, chats, messages and media rows. syncSmsMms hands the whole run to
 * SyncSmsMmsMessagesCoroutine and records completion in preferences. syncHistoryMms walks the
 * inbox and sent folders newest first and calls readMmsDetails for each row. readMmsDetails
 * resolves the addresses, creates any missing users and the chat, inserts a message and passes its
 * id to parseMms. parseMms copies each part into local storage, through saveMmsPartToFile or a
 * bitmap re-encode, records MediaData against that id and rewrites the message's kind and text.
 * The message must exist before parseMms runs, because parseMms reads it back by id to update it.
 */
package app.repository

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
import app.storage.SharedPrefsStorage
import util.ContactLabels
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.CoroutineDispatcher
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.MessageFormat
import java.util.UUID

/**
 * Every method works through the injected context's content resolver and the DAOs, and the class
 * keeps no mutable state of its own between calls.
 */
class SmsMmsSyncRepoImpl(
    val preferences: SharedPrefsStorage,
    val contactsCache: ContactRepoImpl,
    val userDao: UserDao,
    val chatDao: ChatDao,
    val messageDao: MessageDao,
    private val mediaDataDao: MediaDataDao,
    val context: Context,
    val dispatcher: CoroutineDispatcher
) {
    /**
     * Imports the SMS history and then the MMS history, reporting 0 and 100 percent; false when a
     * needed permission is missing. A done sync sets the first-sync flag, so later ones import only newer messages.
     */
    suspend fun syncSmsMms(onProgress: (Int) -> Unit): Boolean {
        onProgress(0)
        // The semicolon ends the if, so onProgress(100) is reported whether the run returned true
        // or false; only a true result sets the isSmsSynced preference.
        return SyncSmsMmsMessagesCoroutine(this).run().also { if (it) preferences.setBooleanPref("isSmsSynced", true); onProgress(100) }
    }

    /**
     * Copies the MMS part with the given id into a file and returns that file.
     */
    fun saveMmsPartToFile(partId: String, fileExtension: String, fileDirectory: File, initialFileName: String): File?{
        // fileDirectory is only used by the unnamed branch below, where createTempFile needs it to
        // exist; named files go to context.getFileStreamPath instead.
        if(!fileDirectory.exists()){
            fileDirectory.mkdirs()
        }
        val cleanFileName = if(initialFileName != ""){
            // Dots are dropped rather than kept: the pieces are joined with no gap, so
            // "report.v2.pdf" with extension ".pdf" becomes "reportv2pdf.pdf", and a name made
            // only of dots leaves just ".pdf".
            val fileName = initialFileName.split(".").filterNot {
                it.isNullOrEmpty() || it.isBlank()
            }.joinToString(separator = "") { it }
            // The fallback name passed by parseMms gets a random UUID, so repeated unnamed PDFs do
            // not land in one file.
            if (fileName == "invalid_pdf_file")
                "invalid_pdf_file_${UUID.randomUUID()}$fileExtension"
            else
                "$fileName$fileExtension"
        }else{
            ""
        }

        // getFileStreamPath rejects names that contain a path separator, hence the underscores;
        // createNewFile leaves an existing file in place and the copy below overwrites it. An
        // empty name instead gets a unique file such as NEW_FILE_<random>.mp4 inside
        // fileDirectory.
        var tempFile = if (cleanFileName != ""){
            val downloadedFile = context.getFileStreamPath(cleanFileName.replace(File.separatorChar, '_'))
            downloadedFile.createNewFile()
            Timber.d("downloadedFile is ${downloadedFile.path}")
            downloadedFile
        }else File.createTempFile("NEW_FILE_", fileExtension, fileDirectory)

        // Copy errors are logged, the file created above is deleted and null is returned.
        try {
            val uri = Uri.parse("content://mms/part/" + partId)
            val inputStream =  context.contentResolver.openInputStream(uri)
            Timber.d("Input stream is: $inputStream")
            Timber.d("Temp file is: $tempFile, external director is: ${context.externalCacheDir}")
            // This only marks the file for deletion when the VM exits normally; the file is still
            // returned and used by the caller.
            tempFile.deleteOnExit()

            // If opening the output fails, the stream stays null: the input is still read to its
            // end but nothing is written, so the returned file is empty.
            var fileOutputStream: FileOutputStream? = null
            try {
                fileOutputStream = FileOutputStream(tempFile)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            // When the resolver gives no stream, nothing is copied and the empty file is still
            // returned as a result.
            if (inputStream != null) {
                val buffer = ByteArray(8 * 1024)
                var bytesRead: Int
                var count: Long = 0
                // read returns -1 at end of stream; each chunk of up to 8 KiB is written and added
                // to count, which is only logged.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    fileOutputStream?.write(buffer, 0, bytesRead)
                    count += bytesRead.toLong()
                }
                Timber.d("count: $count")
                inputStream.close()
            }
            fileOutputStream?.close()
            Timber.d("tempFile: $tempFile")
        } catch (e: Exception) {
            Timber.e("exception is: $e")
            tempFile.delete()
            return null
        }
        return tempFile
    }

    /**
     * Copies every part of MMS mmsId into local files, adds one MediaData row per saved part under
     * foreignKey, then updates the message with that id. A part that fails to save is skipped by
     * continue, which in this do-while jumps straight to moveToNext.
     */
    suspend fun parseMms(mmsId: String, foreignKey: String) {
        val selectionPart = "mid = $mmsId"
        val partURI = Uri.parse("content://mms/part")
        val cursor =  context.contentResolver.query(partURI, null, selectionPart, null, null)

        var body = ""
        var event = false
        try {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val partId = cursor.getString(cursor.getColumnIndex("_id"))
                val type = cursor.getString(cursor.getColumnIndex("ct"))
                Timber.d("MMS ID is: $selectionPart, type is: $type ")
                when {
                    "text/plain" == type -> {
                        Timber.d("11 Insert text from MMS, ${cursor.getString(cursor.getColumnIndex("text"))}")
                        val data = cursor.getString(cursor.getColumnIndex("text"))
                        body = data ?: ""
                    }
                    // The when takes the first matching branch, so image/gif must be tested here
                    // before the generic image branch, which would otherwise decode it and
                    // re-encode it as a still JPEG.
                    type.startsWith("video") || type == "image/gif" -> {
                        Timber.d("11 Insert video from MMS")
                        val newPath = File("${context.externalCacheDir?.absolutePath}/chat_videos")
                        val fileExtension = if(type == "image/gif") ".gif" else ".mp4"
                        val file = saveMmsPartToFile(partId, fileExtension, newPath, "") ?: continue
                        Timber.d("MMS foreign key is: ${foreignKey}, video file path is: ${file?.absolutePath}, video size is: ${file?.length()}")
                        val path = file?.absolutePath ?: ""
                        val videoType = if(type == "image/gif") MediaType.GIF else MediaType.VIDEO
                        // The stored name is the text after the last dot of the path, which is the
                        // extension: ".../NEW_FILE_123.mp4" gives "mp4".
                        val videoName = file?.absolutePath?.split(".")?.last() ?: ""

                        val mediaData = MediaData(0L, foreignKey, path, videoType, videoName)

                        mediaDataDao.insertMediaData(mediaData)

                        // event records that at least one media part was stored; after the loop it
                        // decides the message kind.
                        event = true
                        Timber.d("22 Done inserting video from MMS")
                        Timber.d("New video file path is: ${file?.path}")
                    }
                    type.startsWith("audio") -> {
                        Timber.d("11 Insert audio from MMS")
                        val newPath = File("${context.externalCacheDir?.absolutePath}/chat_audio")
                        val fileExtension = ".m4a"
                        val file = saveMmsPartToFile(partId,fileExtension, newPath, "") ?: continue
                        Timber.d("MMS foreign key is: $foreignKey, audio file path is: ${file?.absolutePath}, audio size is: ${file?.length()}")
                        val path = file?.absolutePath ?: ""
                        val audioName = file?.absolutePath?.split(".")?.last() ?: ""

                        val mediaData = MediaData(0L, foreignKey, path, MediaType.AUDIO, audioName)

                        mediaDataDao.insertMediaData(mediaData)

                        event = true
                        Timber.d("22 Done inserting audio from MMS")
                        Timber.d("New audio file path is: ${file?.path}")
                    }
                    // Images are not copied byte for byte; they are decoded and re-encoded as
                    // quality-100 JPEG, so PNG or WebP parts also end up as .jpeg files.
                    type.startsWith("image") -> {
                        Timber.d("11 Insert image from MMS")

                        val newPath = File("${context.externalCacheDir?.absolutePath}/chat_images")
                        if(!newPath.exists()){ newPath.mkdirs() }
                        // The file name comes from the current time in milliseconds, not from the
                        // part's own name.
                        val file = File(newPath, "${System.currentTimeMillis()}_image.jpeg")
                        file.createNewFile()

                        val uri = Uri.parse("content://mms/part/$partId")
                        var inputStream: InputStream? = null
                        var bitmap: Bitmap? = null
                        try {
                            inputStream = context.contentResolver.openInputStream(uri)
                            bitmap = BitmapFactory.decodeStream(inputStream)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            try {
                                inputStream?.close()
                            } catch (_: IOException) {
                            }
                        }
                        // A part that cannot be decoded leaves no file behind and gets no
                        // MediaData row.
                        if (bitmap == null) { file.delete(); continue }

                        val baos = ByteArrayOutputStream()
                        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        val bytes = baos.toByteArray()
                        val fos = file.outputStream()
                        fos.write(bytes)
                        fos.flush()
                        fos.close()

                        Timber.d("MMS foreign key is: $foreignKey")
                        val path = file.absolutePath ?: ""
                        val imageName = file.absolutePath?.split(".")?.last() ?: ""

                        val mediaData = MediaData(0L, foreignKey, path, MediaType.IMAGE, imageName)

                        mediaDataDao.insertMediaData(mediaData)

                        event = true
                        Timber.d("22 Insert image from MMS")
                        Timber.d("New file path is: ${file.path}")
                    }
                    type.startsWith("application/pdf") -> {
                        Timber.d("11 Insert pdf file into local storage from MMS")

                        val savePDFfileDirectory = context.cacheDir
                        // The part always has a name here, so saveMmsPartToFile writes it under
                        // getFileStreamPath, and this directory is only created.
                        val newPath = File("${savePDFfileDirectory?.absolutePath}/chat_pdf")
                        // A part without a name becomes a uniquely named "invalid_pdf_file" PDF.
                        val fileName = cursor.getString(cursor.getColumnIndex("name")) ?: "invalid_pdf_file"
                        Timber.d("MMS , fileName is: $fileName,  ID is: $selectionPart, type is: $type ")
                        val fileExtension = ".pdf"
                        val file = saveMmsPartToFile(partId,fileExtension, newPath, fileName) ?: continue
                        Timber.d("Created pdf file absolute path is: ${file?.absolutePath}")
                        Timber.d("Created pdf file size is: ${file?.length()}")
                        Timber.d("MMS foreign key is: $foreignKey")

                        val path = file?.absolutePath ?: ""
                        val pdfName = file?.absolutePath?.split(".")?.last() ?: ""

                        val mediaData = MediaData(0L, foreignKey, path, MediaType.FILE, pdfName)

                        mediaDataDao.insertMediaData(mediaData)

                        event = true
                        Timber.i("22 Insert pdf file into local storage from MMS.. ${file?.absolutePath}")
                        Timber.e("Part Type: isTextType, pdf file: ${file?.path}")
                    }
                    else -> {}
                }
            }while(cursor.moveToNext())

            // This runs only when the part query returned at least one row; with no parts the
            // message keeps the kind and text it was inserted with. For example, a text part plus
            // an image gives MEDIA_WITH_TEXT, an image alone gives MEDIA, and text alone gives
            // TEXT.
            val message = messageDao.getMessageById(foreignKey)
            if(message != null){
                val messageType = if(body.isNotEmpty() && event){ MessageKind.MEDIA_WITH_TEXT }
                else if(event){ MessageKind.MEDIA }
                else { MessageKind.TEXT }

                // text is overwritten with body even when body is empty.
                val newMessage = message.copy(kind = messageType, text = body)
                messageDao.updateMessage(newMessage)
            }
        }
        } finally {
            cursor?.close()
        }
    }

    /**
     * Stores one MMS row from an inbox or sent cursor; the cursor must already sit on a row and is
     * neither moved nor closed here. isMine chooses the SENT or DELIVERED status and the
     * current-user flag.
     */
    suspend  fun readMmsDetails(cursor: Cursor, isMine: Boolean) {
        // MMS dates are stored in seconds
        val date = cursor.getString(cursor.getColumnIndex("date")).toLong() * 1000
        val mmsId = cursor.getString(cursor.getColumnIndex("_id"))
        val threadId = cursor.getString(cursor.getColumnIndex("thread_id"))
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // line1Number may be null, and then the own-number filter below removes nothing.
        val currentUserAddress = telephonyManager.line1Number
        val selectionAdd = "msg_id=$mmsId"
        val uriStringAdd = MessageFormat.format("content://mms/{0}/addr", mmsId)
        val uriAdd = Uri.parse(uriStringAdd)
        // The result of the addr query is unwrapped with !!, so a null cursor throws
        // NullPointerException.
        val cursorAdd = context.contentResolver.query(uriAdd, null, selectionAdd, null, null)
        var addString = ""
        while (cursorAdd!!.moveToNext()) {
            val address = cursorAdd.getString(cursorAdd.getColumnIndex("address"))
            if (!address.startsWith("insert")) {
                addString += "$address "
            }
        }
        cursorAdd.close()

        // Addresses are joined with spaces and split again, so when no usable address is found the
        // list holds one empty string, which is still normalized and used.
        val numTrimString = addString.trim()
        val numStringArray = numTrimString.split(" ")
        // Sender and recipients are all normalized and the device's own number is removed, so for
        // a one-to-one MMS only the other party remains.
        val allAddress = numStringArray.map { ContactLabels.normalizePhoneNumber(context, it) }
            .filterNot {
                currentUserAddress != null &&  it == ContactLabels.normalizePhoneNumber(context, currentUserAddress)
            }

        Timber.d("SYNC MMS current user address is: $currentUserAddress, all address are: $allAddress")

        // allAddress keeps duplicates and later becomes senderIds; the distinct list only decides
        // the chat type and the chat's userIds.
        val distincMmsPerson = allAddress.distinct()
        Timber.d("distincMmsPerson are: ${distincMmsPerson} ,, all address distinct are: ${allAddress.distinct()}")

        // Address type 137 marks the sender of the MMS
        val selectionFrom = "type=137 AND msg_id=$mmsId"
        val uriStringFrom = MessageFormat.format("content://mms/{0}/addr", mmsId)
        val uriFrom = Uri.parse(uriStringFrom)
        val cursorFrom = context.contentResolver.query(uriFrom, null, selectionFrom, null, null)
        var fromString = ""
        while (cursorFrom!!.moveToNext()) {
            val address = cursorFrom.getString(cursorFrom.getColumnIndex("address"))
            if (!address.startsWith("insert")) {
                fromString += "$address "
            }
        }
        cursorFrom.close()
        // Several sender addresses would end up as one space-separated string, and none gives an
        // empty string.
        val addressFrom = fromString.trim()

        Timber.w("History MMS Message ${if(isMine) "Sent" else "Received"}: date is: ${java.util.Date(date)} thread id: $threadId, mmsId: $mmsId,  ")
        // Each unknown number becomes a User whose name is the raw address as the provider gave
        // it.
        allAddress.forEach { user ->
            val existingUser = userDao.getUserByIdAndMode(ContactLabels.normalizePhoneNumber(context, user), TransferMode.SMS_MMS)

            if ( existingUser == null) {
                val newUser = User(
                    phoneOrEmail = ContactLabels.normalizePhoneNumber(context, user),
                    devicePhoneOrEmail = user,
                    name = user,
                    messageTransferMode = TransferMode.SMS_MMS)
                Timber.d("MMS insert new user.. we received MMS from person, which we don't have inside contacts. User data is: $newUser ")
                userDao.insertUser(newUser)
            }
        }

        val chat = chatDao.getChatById(threadId)
        Timber.w("MMS chat data is: $chat")
        // A chat is keyed by the provider's thread id and written only when it is missing; more
        // than one distinct other party makes it a GROUP. Existing chats keep their type and
        // members.
        if (chat == null) {
            val chatType = if (distincMmsPerson.size > 1) ChatType.GROUP else ChatType.INDIVIDUAL
            Timber.w("MMS chat does not exists: ${threadId.toInt()}, chat type is: $chatType")
            val newChat = Chat(
                id = threadId,
                messageProvider = MessageProvider.SMS_MMS,
                chatType = chatType,
                userIds = distincMmsPerson.map { ContactLabels.normalizePhoneNumber(context, it) },
                isRead = true)
            chatDao.updateChat(newChat)
        }

        // The sender is looked up after the user inserts above, so a new sender already has a row;
        // that user's name is used for senderName only when it is non-empty.
        val user = userDao.getUserByIdAndMode(ContactLabels.normalizePhoneNumber(context, addressFrom), TransferMode.SMS_MMS)
        val messageStatus = if (isMine) {MessageStatus.SENT} else {MessageStatus.DELIVERED}

        val selectionPart = "mid = $mmsId"
        val partURI = Uri.parse("content://mms/part")
        val cursor =  context.contentResolver.query(partURI, null, selectionPart, null, null)
        // Media parts are counted with the same type tests parseMms uses; a read error is logged
        // and keeps the count reached so far.
        var count = 0
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val type = cursor.getString(cursor.getColumnIndex("ct"))
                        Timber.d("22 MMS ID is: mid = $selectionPart, type = $type")
                        Timber.d("Total number of parts, videos, images inside one mms message is: ${cursor.count}")
                        Timber.d("MMS message type = $type")
                        if (type.startsWith("video") || type.startsWith("image") ||
                            type.startsWith("audio") || type.startsWith("application/pdf")
                        ) {
                            count++
                            Timber.d("ChatRepo -> Number of attachments = $count")
                        }
                    } while (cursor.moveToNext())
                }
            }catch (e : Exception) {
                Timber.e("exception when reading number of MMS Attachments: ${e.message}")
            } finally {
                cursor.close()
            }
        }

        Timber.d("cursor counter number of attachments = $count")
        // An MMS with no media part stops here and no message is inserted, even though users and
        // the chat above have already been written.
        if (count <= 0) { return }

        val messageId = UUID.randomUUID().toString()
        // The message is inserted as TEXT with no text, and parseMms then sets the real kind and
        // body, so this insert must come first for parseMms to find the row.
        val newMessage = Message(
            id = messageId,
            chatId = threadId,
            kind = MessageKind.TEXT,
            messageTransferMode = TransferMode.SMS_MMS,
            isCurrentUser = isMine,
            timestamp = date,
            deliveryStatus = messageStatus,
            senderName = if (user != null && user.name != "") user.name else addressFrom,
            senderIds = allAddress.map { ContactLabels.normalizePhoneNumber(context, it) })
        Timber.d("MMS primary key is: $messageId")
        messageDao.insertMessage(newMessage)
        parseMms(mmsId, messageId)
    }

    /**
     * Imports up to 25 of the newest inbox MMS, then up to 25 of the newest sent MMS, each through
     * readMmsDetails.
     */
    suspend fun syncHistoryMms(){
        /************************************/
        /* Insert list of MMS inside the DB */
        /************************************/
        val resolver = context.contentResolver

        /************************************/
        /*             Inbox MMS            */
        /************************************/

        var counter = 0
        val uriInbox = Uri.parse("content://mms/inbox")
        val cursorInbox = resolver.query(uriInbox, null, null, null, "date DESC")
        if (cursorInbox != null) {
            if (cursorInbox.moveToFirst()) {
                Timber.d("11 MMS inbox size is: ${cursorInbox.count}")
                do {
                    readMmsDetails(cursorInbox, false)
                    // The loop condition checks counter after moveToNext, so it stops once the
                    // 25th row has been read, giving at most 25 rows per folder.
                    counter++
                }while (cursorInbox.moveToNext() && counter < 25)
            }
            Timber.d("22 MMS inbox size is: ${cursorInbox.count}")
            cursorInbox.close()
        }

        /************************************/
        /*             Sent MMS            */
        /************************************/
        counter = 0
        val uriSent = Uri.parse("content://mms/sent")
        val cursorSent = resolver.query(uriSent, null, null, null, "date DESC")
        if (cursorSent != null) {
            if (cursorSent.moveToFirst()) {
                Timber.d("11 MMS sent size is: ${cursorSent.count}")
                do {
                    readMmsDetails(cursorSent, true)
                    counter++
                }while (cursorSent.moveToNext() && counter < 25)
            }
            Timber.d("22 MMS sent size is: ${cursorSent.count}")
            cursorSent.close()
        }
    }
}
