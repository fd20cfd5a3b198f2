// Stand-in for ExoPlayer 2's DASH manifest: periods with their start and event streams.
package com.google.android.exoplayer2.source.dash.manifest

class DashManifest(private val periods: List<Period>) {
    val periodCount: Int
        get() = periods.size

    fun getPeriod(index: Int): Period = periods[index]
}

class Period(val id: String?, val startMs: Long, val eventStreams: List<EventStream>)

/**
 * Real EventStream also holds scheme, value, timescale.
 */
class EventStream(val events: Array<EventMessage>)

class EventMessage(val durationMs: Long, val messageData: ByteArray)
