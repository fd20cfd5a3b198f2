/*
 * Stateless helpers used around beacon and error reporting. They build what a request carries,
 * such as its User-Agent header, its filled URL or a CDN error's JSON, and they check connectivity
 * before sending. replaceMacros draws a new random number and a new time on each call.
 */
package com.galsavik.jioads.util

import android.content.Context
import android.net.ConnectivityManager
import android.webkit.WebSettings
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.cdnlogging.CdnErrorEvent
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

object Utility {

    fun isInternetAvailable(context: Context): Boolean {
        // A missing service or no active network counts as offline; only a connected active
        // network gives true.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    fun getJsonData(context: Context, errorEvent: CdnErrorEvent): JSONObject {
        // JSONObject.put removes a key whose value is null, so a null description or severity
        // leaves that field out of the JSON.
        val json = JSONObject()
        json.put(Constants.AdRequestParameterKeys.ERROR_CODE_1, errorEvent.errorCode)
        json.put("desc", errorEvent.description)
        json.put("severity", errorEvent.severity?.name)
        json.put(Constants.AdRequestParameterKeys.APP_PACKAGE, context.packageName)
        json.put(Constants.AdRequestParameterKeys.SDK_VERSION, Constants.SDKVersion.LIBRARY_VERSION)
        return json
    }

    fun printStacktrace(e: Throwable): String {
        return e.stackTraceToString()
    }

    fun getUserAgentHeader(context: Context?): HashMap<String, String>? {
        if (context == null) return null
        // Returns a new mutable map on each call, holding the WebView default User-Agent; a null
        // context gives null.
        return hashMapOf("User-Agent" to WebSettings.getDefaultUserAgent(context))
    }

    /**
     * Puts the entries of the X-Jio-Data header's JSON object into headers. A null or malformed
     * value leaves headers as they are.
     */
    fun mergeHeaders(jioDataHeader: String?, headers: HashMap<String, String>) {
        if (jioDataHeader.isNullOrEmpty()) return
        try {
            val jioData = JSONObject(jioDataHeader)
            for (key in jioData.keys()) {
                // Header keys overwrite same-named entries: headers a=1 merged with
                // {"a":"2","b":"x"} become a=2 and b=x.
                headers[key] = jioData.getString(key)
            }
        } catch (e: JSONException) {
            Logger.error("Malformed ${Constants.ResponseHeaderKeys.JIO_DATA.responseHeader} header: ${e.message}")
        }
    }

    /**
     * Fills the IAB VAST macros [CACHEBUSTING], [TIMESTAMP] and [APPBUNDLE], and each metadata
     * entry written in the URL as [key], with its URL-encoded value. Returns null for a null URL.
     */
    fun replaceMacros(
        context: Context?,
        url: String?,
        adSpotId: String?,
        extraParam: String?,
        advertisingId: String?,
        subscriberId: String?,
        metaData: Map<String, String>?,
        campaignId: String?,
        adType: JioAdView.AD_TYPE?,
        creativeId: String?,
        adPosition: Int,
        isClick: Boolean,
        packageName: String?,
        errorCode: String?,
        jioAdView: JioAdView?,
        isRefresh: Boolean
    ): String? {
        if (url == null) return null
        // Local time with milliseconds and zone offset. URL-encoding turns its colons into %3A and
        // a plus sign in the offset into %2B.
        val timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(Date())
        // The random bound runs from 10000000 up to but not including 100000000, so [CACHEBUSTING]
        // is always eight digits. [APPBUNDLE] takes packageName, else the context's package, else
        // empty, and is inserted without encoding. replace swaps every occurrence.
        var result = url
            .replace("[CACHEBUSTING]", Random.nextInt(10000000, 100000000).toString())
            .replace("[TIMESTAMP]", URLEncoder.encode(timestamp, "UTF-8"))
            .replace("[APPBUNDLE]", packageName ?: context?.packageName ?: "")
        // Metadata is applied after the standard macros, and its values are URL-encoded: "show 1"
        // becomes "show+1", and an encoded value cannot add a new bracketed macro. A macro with no
        // matching key stays in the URL as written.
        metaData?.forEach { (key, value) ->
            result = result.replace("[$key]", URLEncoder.encode(value, "UTF-8"))
        }
        return result
    }
}
