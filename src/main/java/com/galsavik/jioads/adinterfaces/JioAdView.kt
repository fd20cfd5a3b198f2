/*
 * Holds a metadata map that is stored and returned as given, replaced whole by each setter call,
 * and reports the package name of its context; AD_TYPE has a single value.
 */
package com.galsavik.jioads.adinterfaces

import android.content.Context
import android.widget.RelativeLayout

/**
 * The app's ad view. Its metadata entries fill the matching [key] macros of tracking URLs.
 */
class JioAdView(context: Context) : RelativeLayout(context) {

    private var metaData: Map<String, String>? = null

    fun getMetaData(): Map<String, String>? {
        return metaData
    }

    fun setMetaData(value: Map<String, String>?) {
        metaData = value
    }

    fun getPackageName(): String? {
        return context.packageName
    }

    enum class AD_TYPE {
        DYNAMIC_DISPLAY
    }
}
