package com.cynelin.ui.setup.connect_imessages

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import com.cynelin.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The Apple ID check reports a blank address by its own message before the format error. */
@RunWith(AndroidJUnit4::class)
class ConnectImessagesViewModelTest {

    @Test
    fun blankAppleIdGetsItsOwnMessageBeforeTheFormatCheck() {
        val app = ApplicationProvider.getApplicationContext<CynelinApp>()
        val c = app.generatedComponent() as AppComponent
        val viewModel = ConnectImessagesViewModel(c.createAnalyticsHelper(), c.createOnboardingRepo(), AppComponent.createChatSession(c),
            c.sharedPrefsProvider.get(), c.sessionStorageProvider.get(), c.mediaRepositoryProvider.get(), c.mixpanelApiProvider.get(), c.analyticsTrackerProvider.get())
        assertEquals(app.getString(R.string.err_email_blank), viewModel.validateEmail(app, "  "))
        assertEquals(app.getString(R.string.err_email), viewModel.validateEmail(app, "not-an-address"))
        assertEquals("", viewModel.validateEmail(app, "ana@example.com"))
    }
}
