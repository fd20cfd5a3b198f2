/*
 * Every beacon sender here builds a fresh instance per request and calls sendRequest with GET, no
 * body, a User-Agent header, timeout 0, no listener and async true.
 */
package com.galsavik.jioads.network

import android.content.Context

class NetworkTask(context: Context) {

    /**
     * Hands the request to NetworkTask2. The method is a Constants.HTTPMethod code and the timeout
     * is in seconds.
     */
    fun sendRequest(
        method: Int,
        url: String?,
        body: String?,
        headers: HashMap<String, String>?,
        timeout: Int?,
        listener: NetworkTaskListener?,
        isApkCrashError: Boolean?,
        async: Boolean?
    ) {
        NetworkTask2(method, body, headers, timeout, listener, async).execute(url)
    }
}
