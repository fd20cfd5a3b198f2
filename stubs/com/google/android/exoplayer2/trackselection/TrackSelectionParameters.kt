// Stand-in for ExoPlayer 2's TrackSelectionParameters: a type that Player.Listener names, with no content.
package com.google.android.exoplayer2.trackselection

/**
 * Empty; real one holds selection constraints.
 */
class TrackSelectionParameters
