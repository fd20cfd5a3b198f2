// Stand-in for ExoPlayer 2's Cue and CueGroup: types that Player.Listener names, with no content.
package com.google.android.exoplayer2.text

/**
 * Empty; the real Cue carries text.
 */
class Cue

class CueGroup
