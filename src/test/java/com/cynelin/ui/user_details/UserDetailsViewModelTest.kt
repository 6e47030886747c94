package com.cynelin.ui.user_details

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J33: user details show the stored account of the route's phone or email and mode. */
@RunWith(AndroidJUnit4::class)
class UserDetailsViewModelTest {

    @Test
    fun cynelinModeShowsTheIMessageAccountAndItsDeviceContact() {
        val component = ApplicationProvider.getApplicationContext<CynelinApp>().generatedComponent() as AppComponent
        val repo = component.createContactRepository()
        val phone = "+14155552671"
        runBlocking {
            repo.saveUser(User(phoneOrEmail = phone, deviceContactId = "7", messageTransferMode = TransferMode.IMESSAGE, name = "Ana"))
            repo.saveUser(User(phoneOrEmail = phone, deviceContactId = "7", messageTransferMode = TransferMode.SMS_MMS, name = "Ana"))
            repo.saveUser(User(phoneOrEmail = "ana@example.com", deviceContactId = "7", messageTransferMode = TransferMode.IMESSAGE, name = "Ana"))
        }
        val viewModel = UserDetailsViewModel(repo, component.sharedPrefsProvider.get())
        viewModel.setUserPhoneOrEmail(phone, TransferMode.CYNELIN.transferMode)
        val deadline = System.currentTimeMillis() + 10_000
        while ((viewModel.screenState.value.data == null || viewModel.dialogState.value.size < 2) &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(TransferMode.CYNELIN, viewModel.userState.value.data?.messageTransferMode)
        assertEquals(phone, viewModel.userState.value.data?.phoneOrEmail)
        assertEquals(listOf(phone, "ana@example.com").sorted(), viewModel.dialogState.value.map { it.phoneOrEmail }.sorted())
        assertEquals(TransferMode.IMESSAGE, viewModel.screenState.value.data?.messageTransferMode)
    }
}
