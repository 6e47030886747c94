package com.cynelin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.network.ApiClient
import com.cynelin.stubs.MessagingApiServer
import com.cynelin.stubs.MessagingBridges
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start on this machine: Robolectric plays the device. It starts the real Application, then the
 * launcher activity (or -Dstart.activity, with -Dstart.data as the intent's data) on a phone-sized screen, with the
 * app's API and the messaging bridges answering as stand-ins on this machine, lets it run for -Dstart.seconds,
 * prints the texts on screen and writes a screenshot to -Dscreenshot.dir/start.png.
 * Run: mvn -B verify -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class ProgramStart {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<CynelinApp>()
        // The device starts the manifest's providers (androidx.startup's initializers); Robolectric leaves it to the host.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.cynelin.androidx-startup")
        val api = MessagingApiServer(app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode.toInt())
        System.setProperty(ApiClient.BASE_URL_PROPERTY, api.start())
        MessagingBridges(api).start()
        Robolectric.buildContentProvider(com.cynelin.stubs.TelephonyProvider::class.java).create(android.content.pm.ProviderInfo().apply { authority = com.cynelin.stubs.TelephonyProvider.AUTHORITIES })
        val name = System.getProperty("start.activity") ?: "com.cynelin.SignUpOnboardingActivity"
        val intent = Intent(app, Class.forName(name))
        System.getProperty("start.data")?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        val seconds = (System.getProperty("start.seconds") ?: "5").toLong()
        repeat(seconds.toInt() * 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // An intent without a component (the permission dialog) is a system screen over this activity: it is not followed.
        val activity = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }?.let { next ->
            println("started: ${next.component?.className}")
            Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
                .also { repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }.get()
        } ?: controller.get()
        val root = activity.window.decorView
        println("screen of ${activity.javaClass.name}:")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("screenshot.dir") ?: "target/screenshots", "start.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }

    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semanticsTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
            node.children.flatMap { semanticsTexts(it) }
}
