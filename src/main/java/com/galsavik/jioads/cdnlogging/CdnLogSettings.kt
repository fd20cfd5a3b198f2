/*
 * Severity switches for CDN error logging; every switch is off unless passed in.
 */
package com.galsavik.jioads.cdnlogging

class CdnLogSettings(
    val isAllSeverityEnabled: Boolean = false,
    val isHighSeverityEnabled: Boolean = false,
    val isMediumSeverityEnabled: Boolean = false,
    val isLowSeverityEnabled: Boolean = false
)
