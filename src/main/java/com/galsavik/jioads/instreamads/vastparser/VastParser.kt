/*
 * Turns a Base64 VAST document into per-ad lists of tracking events, and sends the beacons of one
 * event name from such a list. Callers parse a VAST once, keep the lists, and fire from them by
 * name at each ad moment. Beacon URLs therefore come only from the parsed document.
 */
package com.galsavik.jioads.instreamads.vastparser

import android.content.Context
import android.util.Base64
import com.galsavik.jioads.instreamads.vastparser.model.VastTrackingEvent
import com.galsavik.jioads.network.NetworkTask
import com.galsavik.jioads.util.Constants
import com.galsavik.jioads.util.Logger
import com.galsavik.jioads.util.Utility
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.NodeList

object VastParser {

    /**
     * Decodes a Base64 VAST document and returns the tracking events of each <Ad>, by its id:
     * each <Impression> as "impression" and each <Tracking> under its event name. A missing or
     * malformed document gives an empty map.
     */
    fun parseTrackingEvents(base64Vast: String?): Map<String, List<VastTrackingEvent>> {
        // LinkedHashMap keeps ads in document order; ads with the same id attribute keep only the
        // last one's events.
        val ads = LinkedHashMap<String, List<VastTrackingEvent>>()
        if (base64Vast.isNullOrEmpty()) return ads
        try {
            val document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(ByteArrayInputStream(Base64.decode(base64Vast, Base64.DEFAULT)))
            for (ad in document.getElementsByTagName("Ad").elements()) {
                // getElementsByTagName searches all descendants, so impressions and trackings
                // under any creative of the ad are gathered; text in CDATA counts as textContent,
                // and the trim drops surrounding whitespace.
                val impressions = ad.getElementsByTagName("Impression").elements().map {
                    VastTrackingEvent(Constants.VastTrackingEvents.EVENT_IMPRESSION, it.textContent.trim())
                }
                val trackings = ad.getElementsByTagName("Tracking").elements().map {
                    VastTrackingEvent(it.getAttribute("event"), it.textContent.trim())
                }
                // Impressions come before trackings: an ad with one Impression and start and
                // complete trackings gives impression, start, complete.
                ads[ad.getAttribute("id")] = impressions + trackings
            }
        } catch (e: Exception) {
            Logger.error("VAST parsing failed: ${e.message}")
        }
        return ads
    }

    // Sends a GET with the User-Agent header for each event of that name.
    fun fireTrackingEvents(context: Context, events: List<VastTrackingEvent>?, eventName: String) {
        // Matching is exact and case-sensitive on the event name; a null list, or an event with a
        // null or empty URL, sends nothing. Each match gets its own NetworkTask: a GET with no
        // body, timeout 0, no listener and the async flag set.
        events?.filter { it.eventName == eventName && !it.trackingUrl.isNullOrEmpty() }?.forEach {
            Logger.debug("Firing $eventName url = ${it.trackingUrl}")
            NetworkTask(context).sendRequest(
                Constants.HTTPMethod.GET, it.trackingUrl!!.trim(), null, Utility.getUserAgentHeader(context), 0, null, false, true
            )
        }
    }

    /**
     * Lets DOM node lists be used with for and map; the cast holds because getElementsByTagName
     * returns only elements.
     */
    private fun NodeList.elements(): List<Element> = (0 until length).map { item(it) as Element }
}
