package com.galsavik.jioads.cdnlogging

import android.content.Context
import com.galsavik.jioads.network.NetworkTask
import com.galsavik.jioads.network.NetworkTaskListener
import com.galsavik.jioads.util.Constants
import com.galsavik.jioads.util.Logger
import com.galsavik.jioads.util.Utility
import java.io.IOException
import java.net.URLEncoder
import kotlin.math.min

object CdnErrorLogger {

    /*
       This method is use to report about the CDN error.
       @param context : application context
       @param errorEvent : the CDN error event to report
       @param logSettings : settings that enable logging per error severity
       @param isApkCrashError : flag which tells whether the error is initiated from the sync error or not
     */
    fun reportError(
        context: Context?,
        errorEvent: CdnErrorEvent?,
        logSettings: CdnLogSettings?,
        isApkCrashError: Boolean?
    ) {
        // if CDN Error setting is enabled then proceed to syncing the error.
        if (logSettings == null) return

        // Returns before the event is null-checked when every severity flag is off, so a disabled
        // configuration never inspects the event.
        if (!(logSettings.isAllSeverityEnabled || logSettings.isHighSeverityEnabled || logSettings.isMediumSeverityEnabled || logSettings.isLowSeverityEnabled)) {
            Logger.debug("CDN Error logging is disabled")
            return
        }
        if (errorEvent == null) return

        // if severity is set to high then check for high and All severity level to enable or disable
        if (errorEvent.severity == CdnErrorEvent.SeverityLevel.HIGH) {
            if (!(logSettings.isAllSeverityEnabled || logSettings.isHighSeverityEnabled)) {
                Logger.debug("CDN Error logging is disabled for high severity errors")
                return
            }
        }
        // if severity is set to Mid then check for Mid and All severity level to enable or disable
        if (errorEvent.severity == CdnErrorEvent.SeverityLevel.MED) {
            if (!(logSettings.isAllSeverityEnabled || logSettings.isMediumSeverityEnabled)) {
                Logger.debug("CDN Error logging is disabled for Mid severity errors")
                return
            }
        }
        // if severity is set to low then check for low and All severity level to enable or disable
        if (errorEvent.severity == CdnErrorEvent.SeverityLevel.LOW) {
            if (!(logSettings.isAllSeverityEnabled || logSettings.isLowSeverityEnabled)) {
                Logger.debug("CDN Error logging is disabled for low severity errors")
                return
            }
        }
        // Context must not be null and internet must be available to sync the error.
        if (context != null && Utility.isInternetAvailable(context)) {
            val packageName = context.packageName
            Logger.debug("Inside syncError().packageName: $packageName")
            sendEncodedError(
                context,
                errorEvent,
                "https://cdn-logging.example/an/<PACKAGE_NAME>/err.gif".replace("<PACKAGE_NAME>", packageName),
                isApkCrashError
            )
        } else {
            Logger.error("internet is not available or context is null")
        }
    }


    /**
     * This method is used to encode the provided data, append it to the provided URL
     * and call the send Url method as GET request
     *
     * @param context is Context Activity Context
     * @param errorEvent is the error which we need to sync to server
     */
    private fun sendEncodedError(
        context: Context,
        errorEvent: CdnErrorEvent?,
        url: String,
        isApkCrashError: Boolean?
    ) {
        try {
            if (errorEvent != null && context.packageName != null) {

                val encodedUrlData =
                    URLEncoder.encode(Utility.getJsonData(context, errorEvent).toString(), "UTF-8")
                // maximum count of data characters sent in a single request
                val maxCharCountForURL = Constants.DEFAULT_ERROR_CHUNK_SIZE
                // Each chunk goes out as its own GET with the same base URL, in order and without
                // a sequence number. For example, 4000 encoded characters give chunks of 1536,
                // 1536 and 928, which means three requests. A chunk that would end inside a
                // percent-escape such as %7B ends before it, and the next chunk starts with it.
                if (encodedUrlData.length > maxCharCountForURL) {
                    // split data when it's more than 1536 char
                    val urlStringList = ArrayList<String>()
                    var index = 0
                    while (index < encodedUrlData.length) {
                        var end = min(
                            encodedUrlData.length,
                            index + maxCharCountForURL
                        )
                        val escape = encodedUrlData.lastIndexOf('%', end - 1)
                        if (escape > end - 3) end = escape
                        urlStringList.add(
                            encodedUrlData.substring(
                                index,
                                end
                            )
                        )
                        index = end
                    }
                    // Send concatenated http request one by one
                    var urlIndex = 0
                    while (urlIndex < urlStringList.size) {
                        val errorUrl = url + "?data=" + urlStringList[urlIndex]
                        sendErrorUrl(context, errorUrl, isApkCrashError)
                        urlIndex++
                    }
                } else {
                    // Send concatenated http request as single GET request
                    val errorUrl = "$url?data=${encodedUrlData}"
                    sendErrorUrl(context, errorUrl, isApkCrashError)
                }
            }
        } catch (e: IOException) {
            Logger.error(Utility.printStacktrace(e))
        }
    }

    /**
     * This method is to initiate network call to send the error
     *
     * @param context is Context Activity Context
     * @param encUrl  is the encoded url string
     */
    private fun sendErrorUrl(context: Context, encUrl: String, isApkCrashError: Boolean?) {
        Logger.debug("CDN Error URL: $encUrl")
        val networkTask = NetworkTask(context)
        networkTask.sendRequest(
            Constants.HTTPMethod.GET,
            encUrl.trim { it <= ' ' },
            null,
            null,
            0,
            ErrorLogListener(),
            isApkCrashError,
            true
        )
    }

    /**
     * This class is responsible for handling the network operations
     */
    class ErrorLogListener : NetworkTaskListener {
        override fun onSuccess(response: String?, headers: Map<String, String>?) {
            Logger.debug("CDN error logging success")
        }

        override fun onError(
            errorCode: Int,
            error: Any?
        ) {
            Logger.debug("Error while CDN logging." + "Response code: " + errorCode + " ," + "error: " + error)
        }
    }
}
