// Stand-in for ExoPlayer 2's Metadata: a type that Player.Listener names, with no content.
package com.google.android.exoplayer2.metadata

/**
 * Empty; the real Metadata holds entries.
 */
class Metadata
