// Stand-in for ExoPlayer 2 (no reachable registry serves it): only the members that this library
// and its example call. prepare() reads the media item's manifest (file or http), an HLS media
// playlist or a DASH MPD, then tells each listener that the timeline changed; it plays nothing.
package com.google.android.exoplayer2

import android.content.Context
import android.os.SystemClock
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.EventMessage
import com.google.android.exoplayer2.source.dash.manifest.EventStream
import com.google.android.exoplayer2.source.dash.manifest.Period
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.HlsMediaPlaylist
import java.io.StringReader
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

class MediaItem private constructor(val uri: String) {
    companion object {
        fun fromUri(uri: String): MediaItem = MediaItem(uri)
    }
}

class ExoPlayer private constructor() : Player {

    class Builder(context: Context) {
        /**
         * The context goes unused; the real Builder reads it to create renderers and other
         * components.
         */
        fun build(): ExoPlayer = ExoPlayer()
    }

    private val listeners = mutableListOf<Player.Listener>()
    private var mediaItem: MediaItem? = null
    private var manifest: Any? = null
    private var positionMs = 0L
    private var playingSinceMs = 0L

    var playWhenReady: Boolean = false
        set(value) {
            // Time counts whenever playWhenReady is true, even with no media or prepare; a real
            // player advances only while playing ready media.
            positionMs = currentPosition
            playingSinceMs = SystemClock.elapsedRealtime()
            field = value
        }

    val currentPosition: Long
        get() = if (playWhenReady) positionMs + SystemClock.elapsedRealtime() - playingSinceMs else positionMs

    fun addListener(listener: Player.Listener) {
        listeners.add(listener)
    }

    fun setMediaItem(item: MediaItem) {
        mediaItem = item
    }

    fun getCurrentManifest(): Any? = manifest

    // Loads the manifest again on each call, as a live refresh does.
    fun prepare() {
        // Reads the URL on the calling thread and notifies listeners at once with an empty
        // Timeline; the real prepare loads on a background thread.
        val text = URL(mediaItem?.uri ?: return).readText()
        manifest = if (text.trimStart().startsWith("#EXTM3U")) {
            HlsManifest(HlsMediaPlaylist(text.lines().filter { it.startsWith("#") }))
        } else {
            parseDash(text)
        }
        for (listener in listeners.toList()) {
            listener.onTimelineChanged(Timeline(), 1)
        }
    }

    private fun parseDash(text: String): DashManifest {
        val document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(InputSource(StringReader(text)))
        val periods = document.getElementsByTagName("Period").elements().map { period ->
            val eventStreams = period.getElementsByTagName("EventStream").elements().map { stream ->
                val timescale = stream.getAttribute("timescale").toLongOrNull() ?: 1L
                EventStream(stream.getElementsByTagName("Event").elements().map { event ->
                    val data = event.getAttribute("messageData").ifEmpty { event.textContent.trim() }
                    val duration = event.getAttribute("duration").toLongOrNull() ?: 0L
                    EventMessage(duration * 1000 / timescale, data.toByteArray())
                }.toTypedArray())
            }
            Period(period.getAttribute("id").ifEmpty { null }, parseDurationMs(period.getAttribute("start")), eventStreams)
        }
        return DashManifest(periods)
    }

    private fun NodeList.elements(): List<Element> = (0 until length).map { item(it) as Element }

    // An xs:duration such as PT1M30.5S; an absent start counts as 0.
    private fun parseDurationMs(value: String): Long {
        val match = Regex("PT(?:([\\d.]+)H)?(?:([\\d.]+)M)?(?:([\\d.]+)S)?").matchEntire(value) ?: return 0L
        val (hours, minutes, seconds) = match.destructured.toList().map { it.toDoubleOrNull() ?: 0.0 }
        return ((hours * 3600 + minutes * 60 + seconds) * 1000).toLong()
    }
}
