/*
 * One tracking beacon: the VAST event name and the URL to request for it.
 */
package com.galsavik.jioads.instreamads.vastparser.model

class VastTrackingEvent(val eventName: String?, val trackingUrl: String?)
