// Stand-in for ExoPlayer 2's VideoSize: a type that Player.Listener names, with no content.
package com.google.android.exoplayer2.video

/**
 * Empty; the real one holds width and height.
 */
class VideoSize
