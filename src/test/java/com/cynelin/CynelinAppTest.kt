package com.cynelin

import android.app.Activity
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import app.navigation.AppComponent
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class CynelinAppTest {

    @Test
    fun startCreatesTheSingletonComponentAndInjectsTheWorkerFactory() {
        val app = ApplicationProvider.getApplicationContext<CynelinApp>()

        val component = app.generatedComponent()
        assertTrue(component is AppComponent)
        assertSame(component, app.generatedComponent())
        assertNotNull(app.workerFactory)
        assertSame(app.workerFactory, app.workManagerConfiguration.workerFactory)
        assertNotNull(WorkManager.getInstance(app))
    }

    @Test
    fun debugModeFollowsTheProcessToForegroundAndBack() {
        // The device starts the manifest's providers; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.cynelin.androidx-startup")
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(CynelinApp.isInForeground)

        activity.pause().stop()
        // The process lifecycle reports ON_STOP only after its grace delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(CynelinApp.isInForeground)
    }
}
