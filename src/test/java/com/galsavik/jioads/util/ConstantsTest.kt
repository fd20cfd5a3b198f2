/*
 * Checks that SupportedMimeTypes matches by exact, case-sensitive string: video/mp4 is in, while
 * Video/MP4 and the HLS type application/x-mpegurl are not.
 */
package com.galsavik.jioads.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConstantsTest {

    @Test
    fun supportedMimeTypesMatchExactlyAndCaseSensitively() {
        assertTrue(Constants.SupportedMimeTypes.contains("video/mp4"))
        assertFalse(Constants.SupportedMimeTypes.contains("Video/MP4"))
        assertFalse(Constants.SupportedMimeTypes.contains("application/x-mpegurl"))
    }
}
