/*
 * Tests CompanionAdManager against a loopback server. It covers how the companion web view loads
 * and lays out a creative, which click trackers fire on a click and with what macros, and which
 * tracking events go out as beacons. It also checks that dynamic sizes reach the app's renderer
 * unchanged.
 */
package com.galsavik.jioads.companionads

import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import app.ads.companion.renderer.CompanionAdRenderer
import com.galsavik.jioads.TestServer
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.awaitOnMainLooper
import com.galsavik.jioads.instreamads.vastparser.model.VastClickTracker
import com.galsavik.jioads.instreamads.vastparser.model.VastTrackingEvent
import com.galsavik.jioads.util.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompanionAdManagerTest {

    private val server = TestServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The ctid value holds a space, so the tests can see URL encoding in the filled macro.
     */
    private val adView = JioAdView(context).apply { setMetaData(mapOf("ctid" to "show 1")) }
    private val manager = CompanionAdManager()

    @After
    fun stopServer() = server.stop()

    @Test
    fun companionWebViewIsCentredAndLoadsAUrlOrMarkup() {
        // A URL resource should be loaded as a page and markup as data, as with WebViewHandler's
        // choice between loadUrl and loadDataWithBaseURL.
        manager.setResourceUrl("https://creative.example/companion.html")
        val fromUrl = manager.createCompanionWebView(context, adView, "300x250")
        manager.setResourceUrl("<html><body>ad</body></html>")
        val fromMarkup = manager.createCompanionWebView(context, adView, "300x250")

        assertEquals("https://creative.example/companion.html", shadowOf(fromUrl).lastLoadedUrl)
        assertEquals("<html><body>ad</body></html>", shadowOf(fromMarkup).lastLoadDataWithBaseURL.data)
        // The view is expected to be centred in its parent.
        val rules = (fromUrl.layoutParams as RelativeLayout.LayoutParams).rules
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT])
    }

    @Test
    fun clickInTheCompanionFiresItsSlotsClickTrackersAndOpensTheLandingPage() {
        // Trackers are kept per size; only the 300x250 list belongs to the view created below.
        manager.getClickTrackers()["300x250"] = listOf(VastClickTracker("${server.url}/click?c=[ctid]"))
        manager.getClickTrackers()["728x90"] = listOf(VastClickTracker("${server.url}/other"))
        manager.setResourceUrl("<a href='https://landing.example/'>ad</a>")
        val webView: WebView = manager.createCompanionWebView(context, adView, "300x250")

        @Suppress("DEPRECATION")
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, "https://landing.example/"))
        awaitOnMainLooper { server.requests.isNotEmpty() }
        // Waits a little longer, so that a tracker from the other slot would be seen if it fired.
        Thread.sleep(200)

        // Exactly one request is expected, with [ctid] filled and its space encoded as a plus.
        assertEquals(listOf("/click?c=show+1"), server.paths())
        // The landing page is expected as an ACTION_VIEW activity for the clicked URL.
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://landing.example/"), intent.data)
    }

    @Test
    fun trackingFiresCreativeViewAndImpressionWithMacrosFilledAndTheUserAgent() {
        manager.setContext(context)
        // Of three events, only creativeView and IMPRESSION are expected to fire; start is
        // expected to stay silent.
        manager.setTrackingEvents(listOf(
            VastTrackingEvent("creativeView", "${server.url}/cv?cb=[CACHEBUSTING]&ts=[TIMESTAMP]&app=[APPBUNDLE]&c=[ctid]"),
            VastTrackingEvent("IMPRESSION", "${server.url}/imp"),
            VastTrackingEvent("start", "${server.url}/start")
        ))
        manager.fireTrackingEvents(adView, "spot1", null)
        awaitOnMainLooper { server.requests.size == 2 }
        Thread.sleep(200)

        // Requests may arrive in any order; sorting puts /cv before /imp.
        val paths = server.paths().sorted()
        assertEquals(2, paths.size)
        // cb is eight digits, ts is an encoded timestamp with %3A for its colons and any zone
        // offset, app is the raw package name, and c is the encoded metadata.
        assertTrue(paths[0], paths[0].matches(Regex(
            "/cv\\?cb=\\d{8}&ts=\\d{4}-\\d\\d-\\d\\dT\\d\\d%3A\\d\\d%3A\\d\\d\\.\\d{3}[^&]+&app=${context.packageName}&c=show\\+1")))
        assertEquals("/imp", paths[1])
        // Every beacon must carry the WebView default User-Agent.
        assertTrue(server.requests.all { it.header("User-Agent") == WebSettings.getDefaultUserAgent(context) })
    }

    @Test
    fun dynamicSizesReachTheAppsRenderer() {
        val events = listOf(VastTrackingEvent("creativeView", "${server.url}/cv"))
        val sizes = listOf(Constants.DynamicDisplaySize.SIZE_300x250)
        var rendered: Pair<List<VastTrackingEvent>?, List<Constants.DynamicDisplaySize>?>? = null
        manager.setTrackingEvents(events)
        manager.setRenderer(object : CompanionAdRenderer {
            override fun render(events: List<VastTrackingEvent>?, sizes: List<Constants.DynamicDisplaySize>?) {
                rendered = events to sizes
            }
        })
        manager.renderDynamicSizes(sizes)

        // assertSame requires the renderer to get the very lists that were set, not copies.
        assertSame(events, rendered?.first)
        assertSame(sizes, rendered?.second)
    }
}
