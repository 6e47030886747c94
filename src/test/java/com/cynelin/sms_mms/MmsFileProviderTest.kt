package com.cynelin.sms_mms

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cynelin.CynelinApp
import java.io.File
import java.io.FileNotFoundException
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class MmsFileProviderTest {

    /** The provider that hands MMS PDUs to the system serves nothing outside the cache directory. */
    @Test
    fun pathsLeavingTheCacheAreRefused() {
        val app = ApplicationProvider.getApplicationContext<CynelinApp>()
        val provider = Robolectric.setupContentProvider(MmsFileProvider::class.java, "${app.packageName}.MmsFileProvider")
        File(app.filesDir, "secret").writeText("x")
        val base = "content://${app.packageName}.MmsFileProvider"

        assertThrows(FileNotFoundException::class.java) { provider.openFile(Uri.parse("$base/../files/secret"), "r") }
        assertThrows(FileNotFoundException::class.java) { provider.openFile(Uri.parse("$base/"), "r") }
    }
}
