/*
 * Tracks which VAST ad of an HLS break is playing and fires its beacons. The constructor parses
 * the break's VAST, handleDateRange switches from one ad to the next, and endAdBreak closes the
 * last one. setDuration and isAdBreakOver let the caller decide from the player position when the
 * break is over. Beacons always go out before the matching listener call.
 */
package com.galsavik.jioads.jioreel.ads

import android.content.Context
import com.galsavik.jioads.instreamads.vastparser.VastParser
import com.galsavik.jioads.instreamads.vastparser.model.VastTrackingEvent
import com.galsavik.jioads.jioreel.data.dash.AdType
import com.galsavik.jioads.jioreel.listener.JioReelListener
import com.galsavik.jioads.util.Constants
import com.galsavik.jioads.util.Logger
import com.google.android.exoplayer2.ExoPlayer

/**
 * One HLS ad break, opened by a date range whose X-AD-VAST holds the break's Base64 VAST. The ads
 * of the break are the later date ranges named by X-AD-ID.
 */
class AdBreakHandler(
    private val player: ExoPlayer?,
    dateRange: HashMap<String, String>,
    private val listener: JioReelListener,
    private val context: Context
) {

    /**
     * Events per ad id, filled by parseMetaData. It is declared before the init block so that it
     * exists when init parses the first VAST.
     */
    private val adEvents = HashMap<String, List<VastTrackingEvent>>()
    /**
     * Break start on the player's clock, captured once at construction; 0 without a player.
     */
    private val startPositionMs: Long = player?.currentPosition ?: 0L
    private var durationMs: Long? = null
    private var currentAdId: String? = null

    init {
        parseMetaData(dateRange["X-AD-VAST"])
    }

    // Adds the ads of the VAST that are not known yet.
    fun parseMetaData(vast: String?) {
        for ((adId, events) in VastParser.parseTrackingEvents(vast)) {
            // putIfAbsent keeps the first events seen for an id, so a VAST sent again on a later
            // date range changes nothing for ads already known.
            adEvents.putIfAbsent(adId, events)
        }
    }

    // The ad of this date range starts, and the one before it ends.
    fun handleDateRange(dateRange: HashMap<String, String>) {
        // Falls back to the date range's ID entry when X-AD-ID is absent.
        val adId = dateRange["X-AD-ID"] ?: dateRange["#EXT-X-DATERANGE:ID"]
        // A date range for an unknown ad leaves the playing ad running.
        if (adId == null || !adEvents.containsKey(adId)) {
            Logger.debug("No VAST ad for date range $adId")
            return
        }
        // A repeated call with the playing ad's id ends that ad and starts it again, firing its
        // impression a second time.
        endAdBreak()
        currentAdId = adId
        VastParser.fireTrackingEvents(context, adEvents[adId], Constants.VastTrackingEvents.EVENT_IMPRESSION)
        VastParser.fireTrackingEvents(context, adEvents[adId], Constants.VastTrackingEvents.EVENT_START)
        listener.onAdStart(adId, AdType.TYPE_AD)
    }

    // The break's length in seconds, such as "30.000".
    fun setDuration(duration: String?) {
        // Seconds to milliseconds: "30.000" gives 30000. Null or non-numeric text clears the
        // duration.
        durationMs = duration?.toDoubleOrNull()?.let { (it * 1000).toLong() }
    }

    fun isAdBreakOver(): Boolean {
        val length = durationMs ?: return false
        // The position must be strictly past the length. With a start of 0 and 30000 ms, 30000 is
        // not over and 31000 is. No duration or no player means never over.
        return player != null && player.currentPosition - startPositionMs > length
    }

    // Ends the ad that plays, if any.
    fun endAdBreak() {
        val adId = currentAdId ?: return
        // Cleared before firing, so a second call does nothing and complete goes out once per ad.
        currentAdId = null
        VastParser.fireTrackingEvents(context, adEvents[adId], Constants.VastTrackingEvents.EVENT_COMPLETE)
        listener.onAdEnd(adId, AdType.TYPE_AD)
    }
}
