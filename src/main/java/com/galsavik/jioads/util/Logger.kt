/*
 * Writes debug and error lines under one tag. d and e are aliases, and a null message is logged as
 * the text null.
 */
package com.galsavik.jioads.util

import android.util.Log

object Logger {

    fun debug(message: String?) {
        Log.d(Constants.LogTags.TAG, message.toString())
    }

    fun d(message: String?) {
        debug(message)
    }

    fun error(message: String?) {
        Log.e(Constants.LogTags.TAG, message.toString())
    }

    fun e(message: String?) {
        error(message)
    }
}
