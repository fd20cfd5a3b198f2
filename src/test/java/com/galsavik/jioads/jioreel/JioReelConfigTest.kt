/*
 * Drives JioReelConfig with a real ExoPlayer and TestServer through HLS and DASH live manifests
 * rewritten in place. It checks the exact order and player position of listener calls, and the set
 * of beacons. Each reload is a write to the manifest followed by prepare, and idleFor advances the
 * main looper clock, which also moves the player.
 */
package com.galsavik.jioads.jioreel

import android.os.Looper
import com.galsavik.jioads.TestServer
import com.galsavik.jioads.awaitOnMainLooper
import com.galsavik.jioads.jioreel.data.dash.AdType
import com.galsavik.jioads.jioreel.listener.JioReelListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class JioReelConfigTest {

    @get:Rule
    val folder = TemporaryFolder()
    private val server = TestServer()
    private val context = RuntimeEnvironment.getApplication()
    private val player = ExoPlayer.Builder(context).build()
    private val calls = mutableListOf<String>()
    /**
     * Records each call with the player's position at that moment, so tests can assert when ads
     * start and end.
     */
    private val listener = object : JioReelListener {
        override fun onAdStart(adId: String?, adType: AdType) {
            calls.add("start $adId $adType at ${player.currentPosition}")
        }

        override fun onAdEnd(adId: String?, adType: AdType) {
            calls.add("end $adId $adType at ${player.currentPosition}")
        }
    }

    // config() keeps its first instance for the life of the process: each test starts a fresh one.
    @Before
    fun freshConfig() = JioReelConfig.setInstance(JioReelConfig(context, listener))

    @After
    fun stopServer() = server.stop()

    /**
     * Builds a Base64 VAST with one Ad per id. Each ad has an impression in CDATA, which the
     * parser still reads, plus start and complete trackings on the loopback server.
     */
    private fun vast(vararg adIds: String): String = Base64.getEncoder().encodeToString(adIds.joinToString("", "<VAST version=\"4.0\">", "</VAST>") { id ->
        "<Ad id=\"$id\"><InLine><Impression><![CDATA[${server.url}/$id/impression]]></Impression><Creatives><Creative><Linear><TrackingEvents>" +
            "<Tracking event=\"start\">${server.url}/$id/start</Tracking><Tracking event=\"complete\">${server.url}/$id/complete</Tracking>" +
            "</TrackingEvents></Linear></Creative></Creatives></InLine></Ad>"
    }.toByteArray())

    /**
     * The three beacon paths each ad should send exactly once, sorted to compare with paths
     * received in any order.
     */
    private fun beaconsOf(vararg adIds: String) = adIds.flatMap { id -> listOf("impression", "start", "complete").map { "/$id/$it" } }.sorted()

    /**
     * The player gets its media item before setPlayer hands it to the config.
     */
    private fun start(manifest: File) {
        JioReelConfig.config(context, listener)
        player.setMediaItem(MediaItem.fromUri(manifest.toURI().toString()))
        JioReelConfig.setPlayer(player)
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun hlsDateRangesStartAndEndEachAdOfTheBreak() {
        val playlist = folder.newFile("live.m3u8")
        start(playlist)
        val breakTag = "#EXT-X-DATERANGE:ID=\"break1\",START-DATE=\"2026-12-15T10:00:00Z\",X-AD-VAST=\"${vast("ad1", "ad2")}\""
        // X-AD-ID is the first three letters of the id, so ad1-end and ad1b both name the VAST ad
        // ad1.
        fun ad(id: String, extra: String = "") = "#EXT-X-DATERANGE:ID=\"$id\",START-DATE=\"2026-12-15T10:00:00Z\",X-AD-ID=\"${id.take(3)}\"$extra"
        fun load(vararg tags: String) {
            playlist.writeText(listOf("#EXTM3U", "#EXT-X-TARGETDURATION:6", *tags, "#EXTINF:6.0,", "seg1.ts").joinToString("\n"))
            player.prepare()
        }

        // Before playback is requested, a manifest with the break and ad1 must not start anything.
        load(breakTag, ad("ad1"))
        assertEquals(emptyList<String>(), calls)
        player.playWhenReady = true
        // With playback on, the same manifest starts ad1 at 0.
        load(breakTag, ad("ad1"))
        // ad2 ends ad1 and starts ad2. The later ad1-end and ad1b (with CUE) date ranges must not
        // bring ad1 back.
        load(breakTag, ad("ad1"), ad("ad2"), ad("ad1-end"), ad("ad1b", ",CUE"))
        // The break gets a 30 second duration, 30000 ms in AdBreakHandler.
        load("$breakTag,DURATION=30.000", ad("ad1"), ad("ad2"))
        idleFor(31)
        // At 31000 ms, 31000 minus a break start of 0 exceeds 30000, so this refresh ends ad2.
        load("$breakTag,DURATION=30.000", ad("ad1"), ad("ad2"))
        // A further refresh must not end the break again.
        load("$breakTag,DURATION=30.000", ad("ad1"), ad("ad2"))

        assertEquals(listOf("start ad1 TYPE_AD at 0", "end ad1 TYPE_AD at 0", "start ad2 TYPE_AD at 0", "end ad2 TYPE_AD at 31000"), calls)
        awaitOnMainLooper { server.requests.size >= 6 }
        assertEquals(beaconsOf("ad1", "ad2"), server.paths().sorted())
    }

    @Test
    fun dashAdAndSlatePeriodsStartAndEndAtTheirPositions() {
        val mpd = folder.newFile("live.mpd")
        // Each ad or slate period has a 5000-tick event at timescale 1000, so it lasts 5 seconds.
        // The event text is vast: with a Base64 VAST, or type:adslate for a slate.
        fun period(id: String, start: String, event: String) =
            "<Period id=\"$id\" start=\"$start\"><EventStream schemeIdUri=\"urn:ads\" timescale=\"1000\"><Event duration=\"5000\">$event</Event></EventStream></Period>"
        // Main content runs from 0, ad1 from 10 s and slate1 from 20 s.
        val periods = "<Period id=\"main\" start=\"PT0S\"/>" + period("ad1", "PT10S", "vast:${vast("ad1")}") + period("slate1", "PT20S", "type:adslate")
        fun load(periods: String) {
            mpd.writeText("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"dynamic\">$periods</MPD>")
            player.prepare()
        }
        start(mpd)
        player.playWhenReady = true

        load(periods)
        // Twelve seconds in, ad1 has started.
        idleFor(12)
        // A reload at 12 s adds a period named late at 15 s; the test expects no calls or beacons
        // for it.
        load(periods + period("late", "PT15S", "vast:${vast("late")}"))
        idleFor(20)

        // Calls land at each period's start and at that start plus 5000 ms.
        assertEquals(listOf("start ad1 TYPE_AD at 10000", "end ad1 TYPE_AD at 15000",
            "start slate1 TYPE_SLATE at 20000", "end slate1 TYPE_SLATE at 25000"), calls)
        awaitOnMainLooper { server.requests.size >= 3 }
        // Only ad1's beacons are expected: the slate sends none, and late sends none.
        assertEquals(beaconsOf("ad1"), server.paths().sorted())
    }
}
