package com.cynelin.ui.chat_messages

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.navigation.AppComponent
import app.repository.FirebaseSessionHolder
import com.cynelin.CynelinApp
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.IMessageOrWhatsappMessage
import com.cynelin.i_messaging.SendMessageWorker
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ui.MessageUI

@RunWith(AndroidJUnit4::class)
class ChatMessagesViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val c = app.generatedComponent() as AppComponent
    private val viewModel = ChatMessagesViewModel(
        AppComponent.createMessagingHelper(c), c.createSyncManager(), c.createContactRepository(), c.createMessageRepository(),
        c.messageSenderProvider.get(), FirebaseSessionHolder(c.firebaseServiceProvider.get(), c.sessionStorageProvider.get()),
        c.sharedPrefsProvider.get(), c.conversationDaoProvider.get(),
        AppComponent.createGroupHelper(c), c.contactDaoProvider.get(), c.callServiceProvider.get(), c.fileHelperProvider.get(),
        c.attachmentStoreProvider.get(), c.loggerProvider.get())

    /** Runs the size check on a file of this name and length; the toast shown, or null when it went on to send. */
    private fun sizeCheck(name: String, length: Int): String? =
        sizeCheck(Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(ByteArray(length)) }))

    private fun sizeCheck(attachment: Uri): String? {
        ShadowToast.reset()
        viewModel.fallbackMediaUri.value = attachment
        val ready = mutableStateOf(true)
        AttachFileSizeCheck(mutableStateOf("hi"), viewModel, app, "video too big", "document too big", ready)()
        assertEquals(false, ready.value)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun attachmentSizeLimits() {
        assertEquals("video too big", sizeCheck("clip.mp4", 800001))
        assertNull(sizeCheck("clip2.mp4", 800000))
        assertEquals("document too big", sizeCheck("doc.pdf", 307001))
        assertEquals("document too big", sizeCheck("doc.txt", 307001))
        assertNull(sizeCheck("photo.jpg", 900000))
    }

    /** A gallery: one 900 kB video named clip.mp4, under a content uri with no extension. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "video/mp4"
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("clip.mp4")) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
            File(context!!.cacheDir, "gallery-7").apply { writeBytes(ByteArray(900000)) }, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aVideoPickedFromTheGalleryKeepsItsSizeLimit() {
        Robolectric.buildContentProvider(Gallery::class.java).create("gallery")
        var copy: Uri? = null
        SaveMediaToFile(Uri.parse("content://gallery/media/7"), app, viewModel) { copy = it }.run()
        assertEquals("video too big", sizeCheck(copy!!))
    }

    @Test
    fun scheduleTimeMustBeAtLeastOneSecondAhead() {
        val workManager = WorkManager.getInstance(app)
        fun enqueued() = workManager.getWorkInfosByTag(SendMessageWorker::class.java.name).get().count { it.state == WorkInfo.State.ENQUEUED }
        val before = enqueued()
        viewModel.scheduleNewMessage(LocalDateTime.now(), true, "m1", listOf("+15550100"), "hi", app)
        assertEquals(app.getString(R.string.choose_future_time), viewModel.errorMessage.value)
        assertEquals(before, enqueued())

        viewModel.scheduleNewMessage(LocalDateTime.now().plusSeconds(90), true, "m2", listOf("+15550100"), "hi", app)
        assertTrue(viewModel.errorMessage.value!!.startsWith("Message scheduled for Today at") ||
            viewModel.errorMessage.value!!.startsWith("Message scheduled for Tomorrow at"))
        assertEquals(before + 1, enqueued())
    }

    /** A scheduled SMS scheduled again under its id replaces its earlier work, so it is sent once. */
    @Test
    fun aGoogleMessageWhoseTimeHasPassedIsNotStored() {
        val chat = Chat("g1", MessageProvider.GOOGLE_MESSAGES, ChatType.INDIVIDUAL, listOf("+15550102"))
        runBlocking { c.attachmentDaoProvider.get().insertChat(chat) }
        viewModel.mutableCurrentChat.value = chat
        viewModel.scheduleError.value = LocalDateTime.now().minusMinutes(1)
        runBlocking { SendGoogleMessageCoroutine(app, null, viewModel, "later")() }
        assertEquals("Please choose the time in the future.", viewModel.errorMessage.value)
        assertTrue(runBlocking { c.conversationDaoProvider.get().getAllMessages() }.none { it.text == "later" })
    }

    @Test
    fun aRescheduledSmsIsSentOnce() {
        val workManager = WorkManager.getInstance(app)
        fun enqueued() = workManager.getWorkInfosByTag(SendMessageWorker::class.java.name).get().count { it.state == WorkInfo.State.ENQUEUED }
        val before = enqueued()
        viewModel.scheduleNewMessage(LocalDateTime.now().plusSeconds(90), true, "m3", listOf("+15550100"), "hi", app)
        viewModel.scheduleNewMessage(LocalDateTime.now().plusSeconds(300), true, "m3", listOf("+15550100"), "hi", app)
        assertEquals(before + 1, enqueued())
    }

    @Test
    fun filterAndSearchMatching() {
        fun ui(id: String, kind: MessageKind, text: String, linkTitle: String = "") =
            MessageUI(id, "c1", kind, deliveryStatus = MessageStatus.SENT, text = text, linkTitle = linkTitle)
        val messages = listOf(ui("t", MessageKind.TEXT, "Hello World"), ui("l", MessageKind.TEXT, "see example.com/a"),
            ui("p", MessageKind.TEXT, "World news", linkTitle = "News"), ui("m", MessageKind.MEDIA, "world"))
        fun ids(type: Int, query: String) = ChatMessagesViewModel.filterMessages(messages, FilterMessagesOption(type), query).map { it.id }
        assertEquals(listOf("t"), ids(2, "WORLD"))
        assertEquals(listOf("t", "l"), ids(2, ""))
        assertEquals(listOf("l"), ids(3, "example"))
        assertEquals(listOf("p"), ids(3, "news"))
        assertEquals(emptyList<String>(), ids(0, ""))
    }

    @Test
    fun bookmarkToggleIsStored() {
        val repo = viewModel.messageRepository
        runBlocking {
            c.attachmentDaoProvider.get().insertChat(Chat("c1", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550100")))
            repo.insertMessage(Message("b1", "c1", MessageKind.TEXT, TransferMode.SMS_MMS, deliveryStatus = MessageStatus.SENT, text = "keep"))
        }
        fun bookmarked(value: Boolean): Boolean {
            MessageToggleLambda(viewModel)("b1", value)
            repeat(200) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
            return runBlocking { repo.getMessageById("b1")!!.isBookmarked }
        }
        assertEquals(true, bookmarked(true))
        assertEquals(false, bookmarked(false))
    }

    /** J22: a sender's new iMessage reaction replaces their earlier one; its removal code (added + 1000) takes it away. */
    @Test
    fun aReceivedReactionReplacesTheSendersLastAndItsRemovalCodeTakesItAway() {
        val repo = viewModel.messageRepository
        runBlocking {
            c.attachmentDaoProvider.get().insertChat(Chat("r1", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("anna@example.com")))
            repo.insertMessage(Message("rm", "r1", MessageKind.TEXT, TransferMode.IMESSAGE, deliveryStatus = MessageStatus.SENT, serverId = "s1", text = "dinner?"))
        }
        fun react(code: String) = runBlocking {
            repo.saveReactionToDb(IMessageOrWhatsappMessage("x$code", "anna@example.com", reaction = "s1:$code", messageProvider = MessageProvider.APPLE))
            c.reactionDaoProvider.get().getReactionsByMessage("rm").map { it.code }
        }
        assertEquals(listOf("2000"), react("2000"))
        assertEquals(listOf("2001"), react("2001"))
        assertEquals(listOf("2001"), react("3000"))
        assertEquals(emptyList<String>(), react("3001"))
    }

    @Test
    fun aPastedClipboardImageBecomesTheAttachment() {
        val pasted = File(app.cacheDir, "clipboard/pasted.gif").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(7, 8, 9)) }
        GifSelectedHandler(app, viewModel)(Uri.fromFile(pasted), GifOrImageKind.GIF)
        repeat(100) { if (viewModel.fallbackMediaUri.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } }
        val copy = File(viewModel.fallbackMediaUri.value!!.path!!)
        assertTrue(copy != pasted && copy.readBytes().contentEquals(byteArrayOf(7, 8, 9)))
        assertEquals(MediaType.GIF, viewModel.mediaType)
    }

    @Test
    fun markReadWorkerFromTheAppFactoryMarksTheChatRead() {
        runBlocking {
            c.attachmentDaoProvider.get().insertChat(Chat("r1", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550101"), isRead = false))
            c.conversationDaoProvider.get().insertMessage(Message("u1", "r1", MessageKind.TEXT, TransferMode.SMS_MMS, isRead = false, deliveryStatus = MessageStatus.SENT))
        }
        val worker = TestListenableWorkerBuilder<UpdateMessagesWorker>(app, workDataOf("chat_id" to "r1")).setWorkerFactory(app.workerFactory).build()
        assertTrue(runBlocking { worker.doWork() } is ListenableWorker.Result.Success)
        assertEquals(true, runBlocking { viewModel.messageRepository.getMessageById("u1")!!.isRead })
        assertEquals(true, runBlocking { viewModel.messageRepository.getChat("r1")!!.isRead })
    }
}
