/*
 * Checks CDN error reporting end to end through TestServer. An enabled event reaches the err.gif
 * path as URL-encoded JSON in the data query, and a long one is split into several GETs. A
 * disabled severity, or no network, sends nothing. Each test gets its own server, and the CDN host
 * points at it before the test runs.
 */
package com.galsavik.jioads.cdnlogging

import android.content.Context
import android.net.ConnectivityManager
import com.galsavik.jioads.TestServer
import com.galsavik.jioads.awaitOnMainLooper
import com.galsavik.jioads.util.Constants
import com.galsavik.jioads.util.Utility
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class CdnErrorLoggerTest {

    private val server = TestServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every report is expected on this path, with the encoded JSON, or one piece of it, after
     * data=.
     */
    private val errorUrl = "/an/${context.packageName}/err.gif?data="

    @Before
    fun pointCdnHostAtServer() = server.serveCdnHost()

    @After
    fun stopServer() = server.stop()

    private fun receivedData() = server.paths().map {
        // Fails on any request to another path, then strips the prefix to leave the data.
        assertTrue(it, it.startsWith(errorUrl))
        it.removePrefix(errorUrl)
    }

    @Test
    fun shortEventGoesOutAsOneGetOfItsJson() {
        // All severities are enabled, so the LOW event goes out.
        CdnErrorLogger.reportError(context, CdnErrorEvent("E1", "stall", CdnErrorEvent.SeverityLevel.LOW), CdnLogSettings(isAllSeverityEnabled = true), false)
        awaitOnMainLooper { server.requests.isNotEmpty() }

        val json = JSONObject(URLDecoder.decode(receivedData().single(), "UTF-8"))
        // The receiver reads these keys: ec for the code, ai for the package and vr for the SDK
        // version.
        assertEquals("E1", json.getString("ec"))
        assertEquals("stall", json.getString("desc"))
        assertEquals(context.packageName, json.getString("ai"))
        assertEquals(Constants.SDKVersion.LIBRARY_VERSION, json.getString("vr"))
    }

    @Test
    fun longEventGoesOutAsChunksOf1536Characters() {
        val event = CdnErrorEvent("E1", "a".repeat(3500), CdnErrorEvent.SeverityLevel.HIGH)
        CdnErrorLogger.reportError(context, event, CdnLogSettings(isHighSeverityEnabled = true), false)
        // The expected pieces come from the same JSON, encoded and cut every 1536 characters. 3500
        // letters plus the other encoded fields give more than 3072 and at most 4608 characters,
        // hence three pieces.
        val chunks = URLEncoder.encode(Utility.getJsonData(context, event).toString(), "UTF-8").chunked(1536)
        awaitOnMainLooper { server.requests.size == chunks.size }

        assertEquals(3, chunks.size)
        // Each chunk is its own asynchronous GET, so they may arrive in any order.
        assertEquals(chunks.sorted(), receivedData().sorted())
    }

    @Test
    fun nothingIsSentWhenTheSeverityIsOffOrThereIsNoNetwork() {
        // MED is off, since only HIGH and LOW are enabled.
        CdnErrorLogger.reportError(context, CdnErrorEvent("E1", "x", CdnErrorEvent.SeverityLevel.MED),
            CdnLogSettings(isHighSeverityEnabled = true, isLowSeverityEnabled = true), false)
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, even an enabled HIGH event is dropped.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        CdnErrorLogger.reportError(context, CdnErrorEvent("E1", "x", CdnErrorEvent.SeverityLevel.HIGH), CdnLogSettings(isAllSeverityEnabled = true), false)
        // Gives a wrongly sent request time to arrive before asserting that none did.
        Thread.sleep(300)

        assertTrue(server.requests.isEmpty())
    }
}
