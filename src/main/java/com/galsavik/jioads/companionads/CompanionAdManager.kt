/*
 * Holds the state of one companion ad (size, resource URL, skip offset, display duration, tracking
 * events and click trackers) and turns it into a view or tracking requests. Callers fill the
 * fields through the setters and through the map returned by getClickTrackers before using them.
 * createCompanionWebView stores the context it is given, builds a WebViewHandler from the resource
 * URL and the click trackers for one slot or size, and returns it. fireTrackingEvents reads that
 * stored context, so it sends nothing until setContext or createCompanionWebView has supplied one.
 * renderDynamicSizes hands the tracking events to a renderer only when one has been set.
 */
package com.galsavik.jioads.companionads

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import android.widget.RelativeLayout
import app.ads.companion.renderer.CompanionAdRenderer
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.instreamads.vastparser.model.VastClickTracker
import com.galsavik.jioads.instreamads.vastparser.model.VastTrackingEvent
import com.galsavik.jioads.network.NetworkTask
import com.galsavik.jioads.util.Constants
import com.galsavik.jioads.util.Logger
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.webviewhandler.WebViewHandler

class CompanionAdManager {

    private var height: Int = 0
    private var width: Int = 0
    private var renderer: CompanionAdRenderer? = null
    private var resourceUrl: String? = null
    private var skipOffset: Long = 0
    private var displayDuration: Long = 0
    private var context: Context? = null
    private var trackingEvents: List<VastTrackingEvent>? = null
    /**
     * Keyed by an ad slot or size string; the getter returns this same map, so entries added by
     * callers are what createCompanionWebView later looks up.
     */
    private val clickTrackers: HashMap<String, List<VastClickTracker>> = HashMap()

    fun getSkipOffset(): Long {
        return skipOffset
    }

    fun setSkipOffset(value: Long) {
      this.skipOffset = value
    }

    fun getClickTrackers(): HashMap<String, List<VastClickTracker>> {
        return clickTrackers
    }

    fun getHeight(): Int {
        return height
    }

    fun getWidth(): Int {
        return width
    }

    fun getDisplayDuration(): Long {
        return displayDuration
    }

    fun setDisplayDuration(value: Long) {
      this.displayDuration = value
    }

    fun getResourceUrl(): String? {
        return resourceUrl
    }

    fun setResourceUrl(url: String?) {
        this.resourceUrl = url
    }

    fun setTrackingEvents(events: List<VastTrackingEvent>?) {
        trackingEvents = events
    }


    fun setHeight(value: Int) {
        height = value
    }

    fun setWidth(value: Int) {
        width = value
    }

    fun setContext(value: Context?) {
        context = value
    }

    fun createCompanionWebView(
        context: Context,
        jioAdView: JioAdView,
        adslotOrSize: String
    ): WebView {
        // Kept so that a later fireTrackingEvents call has a context for its network requests.
        this.context = context
        val webViewHandler = WebViewHandler(context, null, false)
        webViewHandler.setCompanionWebview(true)
        webViewHandler.setAdView(jioAdView)
        // A key with no entry in the map passes null as the click list.
        webViewHandler.setCompanionClickList(clickTrackers[adslotOrSize])
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The view wraps its content and is centered in its RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        webViewHandler.layoutParams = layoutParams
        webViewHandler.loadContent(resourceUrl, CompanionWebViewListener())
        return webViewHandler
    }

    fun renderDynamicSizes(list: List<Constants.DynamicDisplaySize>?) {
        // Does nothing when no renderer has been set.
        renderer?.render(trackingEvents, list)
    }

    // fires the creativeView and impression tracking urls of the companion ad
    fun fireTrackingEvents(jioAdView: JioAdView, adspotId: String, s: String?) {
        trackingEvents?.let {
            for (event in it) {
                if (trackingEvents != null) {
                    // Only events named creativeView or impression are fired, compared ignoring
                    // case, so "Impression" also matches; all other names are skipped.
                    if (event.eventName.equals("creativeView", true) || event.eventName
                            .equals("impression", true)
                    ) {

                        val url: String? = Utility.replaceMacros(
                            context,
                            event.trackingUrl,
                            adspotId,
                            s,
                            null,
                            null,
                            jioAdView.getMetaData(),
                            null,
                            JioAdView.AD_TYPE.DYNAMIC_DISPLAY,
                            "",
                            0,
                            false,
                            jioAdView.getPackageName(),
                            "",
                            jioAdView,
                            false
                        )
                        // A null or empty URL after macro replacement is skipped without a
                        // request.
                        if (url != null && !TextUtils.isEmpty(url)) {
                            Logger.debug("fireCompanionTrackEvent url = $url")
                            // Without a stored context this event is skipped, and so is every
                            // later one, so no request goes out at all.
                            if (context == null) {
                                continue
                            } else {
                                val networkTask =
                                    NetworkTask(context!!)
                                // Sent as a GET with the trimmed URL and a user agent header; the
                                // listener is null, so the outcome of the request is not reported
                                // back here.
                                networkTask.sendRequest(
                                    Constants.HTTPMethod.GET,
                                    url.trim(),
                                    null,
                                    Utility.getUserAgentHeader(context),
                                    0,
                                    null, false, true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    fun setRenderer(value: CompanionAdRenderer?) {
        renderer = value
    }

    /**
     * Both callbacks are empty, so load success and load errors of the companion view are ignored.
     */
    class CompanionWebViewListener :WebViewHandler.WebViewListener {

        override fun onAdLoaded() {

        }

        override fun onLoadError(error: String?) {

        }

    }

}
