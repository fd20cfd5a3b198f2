/*
 * Walks the whole SDK flow the way an app would. It configures JioReelConfig with a printing
 * listener and an ExoPlayer on a local HLS playlist, then rewrites the playlist to act as a live
 * stream with an ad break. It then shows a companion in a JioAdView and fires the companion's
 * tracking. All beacons land on TestServer and are printed with their User-Agent.
 */
package com.galsavik.jioads.example

import android.os.Looper
import com.galsavik.jioads.TestServer
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.awaitOnMainLooper
import com.galsavik.jioads.companionads.CompanionAdManager
import com.galsavik.jioads.instreamads.vastparser.model.VastTrackingEvent
import com.galsavik.jioads.jioreel.JioReelConfig
import com.galsavik.jioads.jioreel.data.dash.AdType
import com.galsavik.jioads.jioreel.listener.JioReelListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Base64

/**
 * An app's part, not a test (the test run leaves it out): it plays an HLS stream with an ad break
 * and shows a companion, printing the listener's calls and the beacons that a loopback server gets.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val server = TestServer()
        // A one-ad VAST whose impression, start and complete URLs point at the loopback server.
        val vast = "<VAST version=\"4.0\"><Ad id=\"ad1\"><InLine><Impression>${server.url}/ad1/impression</Impression>" +
            "<Creatives><Creative><Linear><TrackingEvents><Tracking event=\"start\">${server.url}/ad1/start</Tracking>" +
            "<Tracking event=\"complete\">${server.url}/ad1/complete</Tracking></TrackingEvents></Linear></Creative></Creatives></InLine></Ad></VAST>"
        // The break's date range carries the VAST as Base64 in X-AD-VAST, which AdBreakHandler
        // decodes with Base64.DEFAULT.
        val breakTag = "#EXT-X-DATERANGE:ID=\"break1\",START-DATE=\"2026-12-15T10:00:00Z\"," +
            "X-AD-VAST=\"${Base64.getEncoder().encodeToString(vast.toByteArray())}\""
        // The ad's own date range, linked to the VAST ad by X-AD-ID.
        val adTag = "#EXT-X-DATERANGE:ID=\"ad1\",START-DATE=\"2026-12-15T10:00:00Z\",X-AD-ID=\"ad1\""
        val playlist = File.createTempFile("live", ".m3u8").apply { deleteOnExit() }

        val player = ExoPlayer.Builder(context).build()
        player.setMediaItem(MediaItem.fromUri(playlist.toURI().toString()))
        player.playWhenReady = true
        JioReelConfig.config(context, object : JioReelListener {
            override fun onAdStart(adId: String?, adType: AdType) = println("onAdStart($adId, $adType)")

            override fun onAdEnd(adId: String?, adType: AdType) = println("onAdEnd($adId, $adType)")
        })
        JioReelConfig.setPlayer(player)

        // Each write followed by prepare stands for a new live playlist refresh.
        playlist.writeText("#EXTM3U\n$breakTag\n$adTag\n#EXTINF:6.0,\nseg1.ts\n")
        player.prepare()
        // Advances the main looper clock by 11 seconds of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // The refresh gives the break a 10 second duration, shorter than the 11 seconds already
        // played.
        playlist.writeText("#EXTM3U\n$breakTag,DURATION=10.000\n$adTag\n#EXTINF:6.0,\nseg2.ts\n")
        player.prepare()

        val adView = JioAdView(context)
        val companion = CompanionAdManager()
        // Markup rather than a URL, so the companion view loads it as HTML.
        companion.setResourceUrl("<html><body><a href=\"https://landing.example/\">Companion ad</a></body></html>")
        companion.setTrackingEvents(listOf(VastTrackingEvent("creativeView", "${server.url}/companion/creativeView?cb=[CACHEBUSTING]")))
        // The companion view becomes the ad view's first child, which the next line prints.
        adView.addView(companion.createCompanionWebView(context, adView, "300x250"))
        println("Companion shown: ${adView.getChildAt(0).javaClass.simpleName} in ${adView.javaClass.simpleName}")
        // Fires the companion's creativeView beacon with [CACHEBUSTING] filled.
        companion.fireTrackingEvents(adView, "spot1", null)

        // Waits for four beacons: the ad's impression, start and complete, plus the companion's
        // creativeView. The short sleep lets late requests be printed too.
        awaitOnMainLooper { server.requests.size >= 4 }
        Thread.sleep(200)
        server.requests.forEach { println("Beacon received: ${it.uri} (User-Agent: ${it.header("User-Agent")})") }
        server.stop()
    }
}
