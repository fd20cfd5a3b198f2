/*
 * Callbacks for a request's result: the response with its headers, or an error code.
 */
package com.galsavik.jioads.network

interface NetworkTaskListener {
    fun onSuccess(response: String?, headers: Map<String, String>?)

    fun onError(errorCode: Int, error: Any?)
}
