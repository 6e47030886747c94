package com.cynelin.ui.new_message

import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material.rememberScaffoldState
import androidx.lifecycle.ViewModelStore
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.ActivityViewModels
import app.navigation.AppComponent
import app.storage.ConnectionStatus
import com.cynelin.CynelinApp
import com.cynelin.MainActivityViewModel
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * J28 on the screen: with iMessage connected, two contacts are searched and picked (which sets the
 * transport), the group is named and created, and the screen opens the new group chat.
 */
@RunWith(AndroidJUnit4::class)
class NewMessageScreenTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val c = app.generatedComponent() as AppComponent
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    private fun settle(millis: Long = 700) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        compose.waitForIdle()
    }

    @Test
    fun searchingPickingTwoContactsAndCreatingTheGroupOpensTheGroupChat() {
        c.sharedPrefsProvider.get().setConnectionStatus(1, ConnectionStatus.ACTIVATED)
        runBlocking {
            c.createContactRepository().saveUser(User(phoneOrEmail = "ann@example.com", messageTransferMode = TransferMode.IMESSAGE, name = "Ann"))
            c.createContactRepository().saveUser(User(phoneOrEmail = "bob@example.com", messageTransferMode = TransferMode.IMESSAGE, name = "Bob"))
        }
        val models = ActivityViewModels(c).hiltViewModelMap
        val viewModel = models[NewMessageViewModel::class.java]!!.get() as NewMessageViewModel
        val mainViewModel = models[MainActivityViewModel::class.java]!!.get() as MainActivityViewModel
        // Held in a store as the nav entry holds it, so its work ends with the test.
        val store = ViewModelStore().apply { put("newMessage", viewModel); put("main", mainViewModel) }
        var opened: String? = null
        compose.setContent {
            NewMessageScreen(viewModel, mainViewModel, rememberScaffoldState(), { _, _ -> }, null, false, {}, {}, {},
                { chatId, _ -> opened = chatId })
        }
        settle()

        for (name in listOf("Ann", "Bob")) {
            compose.onNodeWithTag("newMessagesEditText").performTextReplacement(name)
            settle()
            compose.onNodeWithText("$name (iMessage)").performClick()
            settle()
        }
        compose.onNodeWithText(app.getString(R.string.new_message_group_name)).performTextInput("Team")
        compose.onNodeWithText(app.getString(R.string.new_message_create_group)).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (opened == null && System.currentTimeMillis() < deadline) settle(50)

        val chat = runBlocking { c.createSyncManager().getChatById(opened!!) }!!
        assertEquals(MessageProvider.APPLE, chat.messageProvider)
        assertEquals(ChatType.GROUP, chat.chatType)
        assertEquals(listOf("ann@example.com", "bob@example.com"), chat.userIds)
        assertEquals("Team", chat.chatName)
        store.clear()
    }
}
