/*
 * A companion click tracker URL, filled with macros and requested when the companion is clicked.
 */
package com.galsavik.jioads.instreamads.vastparser.model

class VastClickTracker(val trackingUrl: String?)
