/*
 * Exercises the app's update check against a local HTTP stub. One test runs the whole flow through
 * MainActivity: the dialog, postponing it, downloading into the cache, the refused installer and
 * the up-to-date toast. The other calls AppUpdateManager.checkForUpdates directly to pin which
 * version documents count as updates. Both need serve() to start the stub before the check runs,
 * and stopServer() to free the fixed port after each test so the next one can bind it.
 */
package com.fensalin.bahonom

import android.content.Context
import android.os.Looper
import android.widget.Toast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensalin.bahonom.util.AppUpdateManager
import com.fensalin.bahonom.util.UpdateInfo
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(AndroidJUnit4::class)
@Config(shadows = [AppUpdateTest.MainLooperToast::class])
class AppUpdateTest {
    /**
     * Under the Compose test rule the app's effects resume on the thread that ends their IO work
     * (on a device, the main thread), where a Toast finds no Looper; there it takes the main one.
     */
    @Implements(Toast::class)
    class MainLooperToast : ShadowToast() {
        /**
         * Robolectric injects the Toast under construction here, so the constructor below can run
         * the real one on it.
         */
        @RealObject
        private lateinit var toast: Toast

        @Implementation
        protected fun __constructor__(context: Context, looper: Looper?) {
            // Calls Toast's real (Context, Looper) constructor with only the looper changed; a
            // non-null looper passes through untouched.
            Shadow.invokeConstructor(
                Toast::class.java, toast,
                ClassParameter.from(Context::class.java, context),
                ClassParameter.from(Looper::class.java, looper ?: Looper.getMainLooper())
            )
        }
    }

    /**
     * An empty compose rule creates no activity of its own; it finds the Compose content of the
     * activity that ActivityScenario launches.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private var server: HttpServer? = null

    /** Answers GETs on 127.0.0.1:8000, where the version-check URLs point under bahonom.update.host. */
    private fun serve(body: (path: String) -> ByteArray?) {
        // The port is fixed because the app's check URLs point at it, and a second server cannot
        // bind it while the first still runs.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 8000), 0).apply {
            createContext("/") { exchange ->
                val bytes = body(exchange.requestURI.path)
                // A null body answers 404 with length -1, which means no response body; otherwise
                // it sends 200 with the exact byte count and then writes the bytes.
                if (bytes == null) exchange.sendResponseHeaders(404, -1)
                else {
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                }
                // Closing the exchange ends the response on both paths, including the 404 path
                // where no body stream was opened.
                exchange.close()
            }
            start()
        }
    }

    @After
    fun stopServer() {
        server?.stop(0)
    }

    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(15_000, condition)

    private fun waitForText(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun stubServerOffersUpdateThatDownloadsIntoCache() {
        serve { path -> File("stubs/update-server", path).takeIf { it.isFile }?.readBytes() }
        ActivityScenario.launch(MainActivity::class.java).use {
            // The check at start finds version 1.1; Later closes the dialog, a requested check opens it again.
            waitForText("Version 1.1 is available.")
            rule.onNodeWithText("• Quick reply from ticket notifications").assertExists()
            rule.onNodeWithText("LATER").performClick()
            rule.onNodeWithText("Version 1.1 is available.").assertDoesNotExist()
            AppUpdateManager.requestCheck()
            waitForText("Version 1.1 is available.")

            // The installer is tried once, when progress reaches 100; the signer check refuses the stub archive.
            rule.onNodeWithText("Update").performClick()
            // This toast shows the download finished, since the installer is only tried when
            // progress reaches 100.
            waitFor { ShadowToast.getTextOfLatestToast() == "Failed to launch installer" }
            val downloaded = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "bahonOM_update.apk")
            // The cached file must match the stub archive byte for byte.
            assertArrayEquals(File("stubs/update-server/bahonOM-1.1.apk").readBytes(), downloaded.readBytes())

            // With no server, a requested check finds nothing newer.
            server?.stop(0)
            AppUpdateManager.requestCheck()
            waitFor { ShadowToast.getTextOfLatestToast() == "You're up to date" }
            // Two toasts in all: nothing else was toasted between the installer failure and the
            // up-to-date message.
            assertEquals("one installer attempt, then the up-to-date toast", 2, ShadowToast.shownToastCount())
        }
    }

    @Test
    fun checkRules() = runBlocking {
        var document = ""
        // The lambda reads document on every request, so each reassignment below changes the next
        // answer; any other path gets 404.
        serve { path -> document.toByteArray().takeIf { path == "/version-check.json" } }

        document = """{"versionCode": 1, "versionName": "1.0", "releaseNotes": [], "apkUrl": "https://your-domain.com/a.apk"}"""
        assertNull("an equal version is no update", AppUpdateManager.checkForUpdates())

        document = """{"versionCode": 2, "versionName": "1.1", "releaseNotes": ["x"]}"""
        assertNull("a document without apkUrl is skipped", AppUpdateManager.checkForUpdates())

        document = """{"versionCode": 2, "versionName": "1.1", "apkUrl": "https://your-domain.com/a.apk"}"""
        // releaseNotes may be absent and then becomes an empty list; the apkUrl keeps its path
        // while its scheme, host and port become the local server's.
        assertEquals(
            UpdateInfo(2, "1.1", emptyList(), "http://127.0.0.1:8000/a.apk"),
            AppUpdateManager.checkForUpdates()
        )
    }
}
