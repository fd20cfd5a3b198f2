/*
 * Queues DASH periods with addAdPeriod and turns them into timed main-thread callbacks with
 * scheduleAds, one start and one end per period. Ad periods fire impression and start with
 * onAdStart, and complete before onAdEnd. Slates only call the listener.
 */
package com.galsavik.jioads.jioreel.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.instreamads.vastparser.VastParser
import com.galsavik.jioads.jioreel.data.dash.AdPeriod
import com.galsavik.jioads.jioreel.data.dash.AdType
import com.galsavik.jioads.jioreel.listener.JioReelListener
import com.galsavik.jioads.util.Constants
import com.google.android.exoplayer2.ExoPlayer

/**
 * Starts and ends DASH ad and slate periods at their positions in the stream.
 */
class AdScheduler(
    private val player: ExoPlayer?,
    private val listener: JioReelListener,
    private val context: Context
) {

    /**
     * Callbacks run on the main looper. Their delays count from the scheduleAds call, not from the
     * player's later position.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val unscheduledPeriods = mutableListOf<AdPeriod>()

    fun addAdPeriod(adPeriod: AdPeriod) {
        unscheduledPeriods.add(adPeriod)
    }

    // Schedules each added period once, relative to the player's position. Periods already over
    // are dropped.
    fun scheduleAds() {
        val positionMs = player?.currentPosition ?: 0L
        for (adPeriod in unscheduledPeriods) {
            // A period that ended at or before the current position is dropped without any calls.
            if (adPeriod.endMs <= positionMs) continue
            val events = if (adPeriod.adType == AdType.TYPE_AD) {
                // All ads of the period's VAST are merged into one list, so every ad's beacons
                // fire together at period start and end.
                VastParser.parseTrackingEvents(adPeriod.adTag).values.flatten()
            } else {
                emptyList()
            }
            handler.postDelayed({
                listener.onAdStart(adPeriod.id, adPeriod.adType)
                VastParser.fireTrackingEvents(context, events, Constants.VastTrackingEvents.EVENT_IMPRESSION)
                VastParser.fireTrackingEvents(context, events, Constants.VastTrackingEvents.EVENT_START)
            }, maxOf(0L, adPeriod.startMs - positionMs))
            handler.postDelayed({
                VastParser.fireTrackingEvents(context, events, Constants.VastTrackingEvents.EVENT_COMPLETE)
                listener.onAdEnd(adPeriod.id, adPeriod.adType)
            }, adPeriod.endMs - positionMs)
        }
        // Each added period is scheduled once; a period added later needs another scheduleAds
        // call.
        unscheduledPeriods.clear()
    }
}
