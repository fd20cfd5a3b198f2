/*
 * Lets the app draw companion ads itself: render receives the tracking events and the dynamic
 * display sizes to show.
 */
package app.ads.companion.renderer

import com.galsavik.jioads.instreamads.vastparser.model.VastTrackingEvent
import com.galsavik.jioads.util.Constants

/**
 * Implemented by the app, which sets it with CompanionAdManager.setRenderer.
 */
interface CompanionAdRenderer {
    fun render(events: List<VastTrackingEvent>?, sizes: List<Constants.DynamicDisplaySize>?)
}
