/*
 * An error report for CDN logging: a code, a description and one of three severity levels.
 */
package com.galsavik.jioads.cdnlogging

class CdnErrorEvent(
    val errorCode: String?,
    val description: String?,
    val severity: SeverityLevel?
) {
    enum class SeverityLevel {
        HIGH,
        MED,
        LOW
    }
}
