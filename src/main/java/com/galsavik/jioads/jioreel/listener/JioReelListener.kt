/*
 * Receives the id and kind of each ad or slate as it starts and ends.
 */
package com.galsavik.jioads.jioreel.listener

import com.galsavik.jioads.jioreel.data.dash.AdType

interface JioReelListener {
    fun onAdStart(adId: String?, adType: AdType)

    fun onAdEnd(adId: String?, adType: AdType)
}
