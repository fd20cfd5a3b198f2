/*
 * Drives NetworkTask2 and NetworkTask against a local TestServer whose handler picks a reply by
 * request path, and records each listener callback in a Recorder. Each test starts a request and
 * waits with awaitOnMainLooper until the Recorder has an answer. It then asserts on that answer
 * and on the requests the server captured. The /slow path blocks on the release latch, so
 * stopServer counts it down before stopping the server, letting any handler still waiting go
 * first.
 */
package com.galsavik.jioads.network

import android.os.Looper
import com.galsavik.jioads.TestServer
import com.galsavik.jioads.awaitOnMainLooper
import com.galsavik.jioads.util.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class NetworkTask2Test {

    /**
     * Keeps the arguments of the last callback. answered() turns true after onError even for code
     * 0, since errorCode only has to be non-null, but an onSuccess with a null response would not
     * count.
     */
    private class Recorder : NetworkTaskListener {
        var response: String? = null
        var headers: Map<String, String>? = null
        var errorCode: Int? = null
        var error: Any? = null
        var onMainLooper = false

        override fun onSuccess(response: String?, headers: Map<String, String>?) {
            this.response = response
            this.headers = headers
            // Only onSuccess records the thread, so the main-looper check in the POST test needs a
            // successful reply.
            onMainLooper = Looper.myLooper() == Looper.getMainLooper()
        }

        override fun onError(errorCode: Int, error: Any?) {
            this.errorCode = errorCode
            this.error = error
        }

        fun answered() = response != null || errorCode != null
    }

    /**
     * Holds /slow replies until a test or stopServer counts it down; after one count the latch
     * stays open and frees every waiting handler.
     */
    private val release = CountDownLatch(1)
    private val server = TestServer { exchange ->
        when (exchange.requestURI.path) {
            "/missing" -> exchange.sendResponseHeaders(404, -1)
            // Another scheme, so the connection does not follow it on its own.
            "/moved" -> {
                // redirectTargetKeepsTheTimeout calls serveCdnHost first and expects the /slow
                // request to arrive at this same server.
                exchange.responseHeaders.add("Location", "https://cdn-logging.example/slow")
                exchange.sendResponseHeaders(302, -1)
            }
            "/slow" -> {
                release.await()
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.write("late".toByteArray())
            }
            else -> {
                val body = ByteArrayOutputStream()
                // use closes the GZIPOutputStream so its trailer is written before body.size() is
                // taken as the Content-Length.
                GZIPOutputStream(body).use { it.write("hello\nworld".toByteArray()) }
                exchange.responseHeaders.add("Content-Encoding", "gzip")
                // The test expects the keys of this JSON object to show up among the headers
                // passed to onSuccess.
                exchange.responseHeaders.add("X-Jio-Data", """{"fcr":"3","mod":"x"}""")
                exchange.sendResponseHeaders(200, body.size().toLong())
                exchange.responseBody.write(body.toByteArray())
            }
        }
    }

    @After
    fun stopServer() {
        release.countDown()
        server.stop()
    }

    @Test
    fun getSendsHeadersReadsGzipAndMergesJioDataIntoTheHeaders() {
        val listener = Recorder()
        // The timeout argument is 5 here, and 1 in the redirect test, where it is expected to cut
        // off the held /slow reply.
        NetworkTask2(Constants.HTTPMethod.GET, null, hashMapOf("X-Jio-FC" to "1"), 5, listener, false)
            .execute("${server.url}/ad")
        awaitOnMainLooper { listener.answered() }

        // Each of the two body lines is expected back ended by a newline, hence the trailing one;
        // the text also shows the gzip body was decompressed.
        assertEquals("hello\nworld\n", listener.response)
        // fcr and mod come only from the X-Jio-Data JSON, not from ordinary response headers.
        assertEquals("3", listener.headers!!["fcr"])
        assertEquals("x", listener.headers!!["mod"])
        assertEquals("GET", server.requests[0].method)
        assertEquals("1", server.requests[0].header("X-Jio-FC"))
    }

    @Test
    fun sendRequestPostsTheBodyAndAnswersOnTheMainLooper() {
        val listener = Recorder()
        NetworkTask(RuntimeEnvironment.getApplication())
            .sendRequest(Constants.HTTPMethod.POST, "${server.url}/ad", "a=1", null, 0, listener, false, true)
        awaitOnMainLooper { listener.answered() }

        assertEquals("POST", server.requests[0].method)
        assertEquals("a=1", server.requests[0].body)
        assertTrue(listener.onMainLooper)
    }

    @Test
    fun errorStatusAndUnknownMethodGoToOnError() {
        val notFound = Recorder()
        NetworkTask2(Constants.HTTPMethod.GET, null, null, null, notFound, true).execute("${server.url}/missing")
        val unknownMethod = Recorder()
        // 42 is expected to be rejected as an unknown method, reported through onError with code
        // 0.
        NetworkTask2(42, null, null, null, unknownMethod, true).execute("${server.url}/ad")
        // Both tasks run at once; the wait ends only when both listeners have answered.
        awaitOnMainLooper { notFound.answered() && unknownMethod.answered() }

        assertEquals(404, notFound.errorCode)
        assertEquals(0, unknownMethod.errorCode)
        assertTrue(unknownMethod.error.toString().contains("Unknown method type."))
    }

    @Test
    fun redirectTargetKeepsTheTimeout() {
        server.serveCdnHost()
        val listener = Recorder()
        // With /slow held on release, the followed request can only fail by timing out, and the
        // Socket Timeout text shows the timeout of 1 carried over to it.
        NetworkTask2(Constants.HTTPMethod.GET, null, null, 1, listener, true).execute("${server.url}/moved")
        awaitOnMainLooper { listener.answered() }

        // Both paths reaching this server show the task followed the redirect itself.
        assertEquals(listOf("/moved", "/slow"), server.paths())
        assertTrue(listener.error.toString().startsWith("Socket Timeout"))
    }

    @Test
    fun cancelStopsTheCallback() {
        val listener = Recorder()
        val task = NetworkTask2(Constants.HTTPMethod.GET, null, null, null, listener, true)
        task.execute("${server.url}/slow")
        // Waiting for the request to arrive makes cancel hit a task already blocked on /slow
        // rather than one not yet sent.
        awaitOnMainLooper { server.requests.isNotEmpty() }
        task.cancel(true)
        // Releasing the reply lets the worker finish; the sleep and idle then run anything it
        // posted to the main looper, so a callback that slipped through would show in the asserts.
        release.countDown()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(listener.response)
        assertNull(listener.errorCode)
    }
}
