/*
 * Robolectric tests run ImageDownloaderAsyncTask against a local HTTP server that serves a 7x5
 * PNG, and record every UICallback invocation in events. Each test runs a task through finish()
 * and then checks the ordered events, so these tests pin down both the callback sequence and the
 * bitmap that is delivered.
 */
package com.zoho.creator.ui.base

import android.graphics.Bitmap
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ImageDownloaderAsyncTaskTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Any?>()
    private val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    /**
     * Port 0 lets the OS choose a free port, and only /img.png is served, so any other path such
     * as /missing gets a 404.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/img.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { body -> body.write(png) } }
        start()
    }
    private val host = "http://127.0.0.1:${server.address.port}"
    private val url = "$host/img.png"
    private val callback = object : ImageDownloadUtil.UICallback {
        override fun onLoadingStarted() { events += "started" }
        // A finished entry records the task and the bitmap's width and height, so a null bitmap
        // appears as null, null.
        override fun onLoadingFinished(task: ImageDownloadUtil.AsyncTaskInterface, bitmap: Bitmap?) { events.add(listOf(task, bitmap?.width, bitmap?.height)) }
        override fun onCancelled() { events += "cancelled" }
    }

    @After
    fun stopServer() = server.stop(0)

    private fun task(url: String, offline: Boolean = false, recordValue: String? = null) =
        ImageDownloaderAsyncTask(context, ImageDownloadUtil.FileDownloadDataHolder(url, recordValue), "100", offline, callback)

    /**
     * get() blocks until the background work returns, and idling the main looper then delivers the
     * queued finish or cancel callback.
     */
    private fun ImageDownloaderAsyncTask.finish() = apply {
        execute().get()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun downloadsImageIntoSizeFolder() {
        val task = task(url).finish()
        assertEquals(listOf("started", listOf(task, 7, 5)), events)
        assertTrue(File(context.getExternalFilesDir(null), "images/100/${url.hashCode()}").isFile)
    }

    @Test
    fun offlineEntryDecodesItsFile() {
        val file = File(context.cacheDir, "a.png").apply { writeBytes(png) }
        // The URL points at an unserved path, so the 7x5 result can only come from decoding the
        // local file given as recordValue.
        val task = task("$host/missing", true, file.path).finish()
        assertEquals(listOf("started", listOf(task, 7, 5)), events)
    }

    @Test
    fun failedOrEmptyRequestFinishesWithNullBitmap() {
        val missing = task("$host/missing").finish()
        val empty = task("").finish()
        assertEquals(listOf("started", listOf(missing, null, null), "started", listOf(empty, null, null)), events)
        // A request that fails still starts background work, while an empty URL finishes with a
        // null bitmap without starting it.
        assertTrue(missing.isDoInBackStarted() && !empty.isDoInBackStarted())
    }

    @Test
    fun taskCancelledBeforeRunningOnlyReportsCancelled() {
        // Cancelling before execute leaves only the started and cancelled events, with no finish.
        task(url).apply { cancel(true) }.execute()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("started", "cancelled"), events)
    }
}
