package com.cynelin

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import app.navigation.AppComponent
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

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
}
