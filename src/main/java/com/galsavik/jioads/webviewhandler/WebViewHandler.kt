/*
 * Loads an ad creative. When the view is marked as a companion, link clicks become click-tracker
 * beacons plus an external landing-page view. The client reads the companion flag, the ad view and
 * the tracker list at click time, not when loadContent runs, so the setters take effect for any
 * later click. loadContent reports success or failure through WebViewListener.
 */
package com.galsavik.jioads.webviewhandler

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.instreamads.vastparser.model.VastClickTracker
import com.galsavik.jioads.network.NetworkTask
import com.galsavik.jioads.util.Constants
import com.galsavik.jioads.util.Logger
import com.galsavik.jioads.util.Utility

/**
 * A WebView that shows an ad creative, loaded from a URL or from HTML markup.
 */
class WebViewHandler(context: Context, attrs: AttributeSet?, isInterstitial: Boolean) :
    WebView(context, attrs) {

    /**
     * Off by default, so links navigate inside the view unless the owner marks it as a companion.
     */
    private var isCompanionWebview = false
    /**
     * Source of the metadata and package name for click tracker macros; null leaves only the
     * standard macros filled.
     */
    private var adView: JioAdView? = null
    private var companionClickList: List<VastClickTracker>? = null

    fun setCompanionWebview(value: Boolean) {
        isCompanionWebview = value
    }

    fun setAdView(value: JioAdView?) {
        adView = value
    }

    fun setCompanionClickList(value: List<VastClickTracker>?) {
        companionClickList = value
    }

    fun loadContent(resource: String?, listener: WebViewListener?) {
        // Each call installs a new client, so only the latest listener gets callbacks.
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                listener?.onAdLoaded()
            }

            // The String forms of these callbacks are called on every API level.
            @Suppress("OVERRIDE_DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                listener?.onLoadError(description)
            }

            @Suppress("OVERRIDE_DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the WebView follow the link itself. Returning true means
                // the click was handled here, and the view stays on the creative.
                if (!isCompanionWebview || url == null) return false
                onCompanionClick(url)
                return true
            }
        }
        // A null or empty resource loads nothing and reports an error. An http or https URL is
        // loaded as a page. Anything else is taken as HTML markup with no base URL.
        if (resource.isNullOrEmpty()) {
            listener?.onLoadError("No resource to load")
        } else if (URLUtil.isNetworkUrl(resource)) {
            loadUrl(resource)
        } else {
            loadDataWithBaseURL(null, resource, "text/html", "UTF-8", null)
        }
    }

    // Fires the companion's click trackers, then opens the landing page.
    private fun onCompanionClick(landingUrl: String) {
        // Every tracker in the list fires with the ad view's metadata. A null list fires none, but
        // the landing page still opens.
        companionClickList?.forEach { clickTracker ->
            val url = Utility.replaceMacros(
                context, clickTracker.trackingUrl, null, null, null, null, adView?.getMetaData(), null,
                JioAdView.AD_TYPE.DYNAMIC_DISPLAY, "", 0, true, adView?.getPackageName(), "", adView, false
            )
            // A tracker whose filled URL is null or empty is skipped.
            if (!url.isNullOrEmpty()) {
                Logger.debug("Companion click tracker url = $url")
                NetworkTask(context).sendRequest(
                    Constants.HTTPMethod.GET, url.trim(), null, Utility.getUserAgentHeader(context), 0, null, false, true
                )
            }
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an activity. The
        // trackers have already been handed to their NetworkTasks when the landing page opens.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    interface WebViewListener {
        fun onAdLoaded()

        fun onLoadError(error: String?)
    }
}
