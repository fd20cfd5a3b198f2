package com.galsavik.jioads.jioreel.data.dash

/**
 * A DASH period that holds an ad or a slate. adTag is the period's Base64 VAST; a slate has none.
 */
class AdPeriod(
    val id: String,
    val startMs: Long,
    val endMs: Long,
    val durationMs: Long,
    val adTag: String?,
    val adType: AdType
)
