// Stand-in for ExoPlayer 2's AudioAttributes: a type that Player.Listener names, with no content.
package com.google.android.exoplayer2.audio

/**
 * Empty; the real class carries usage and content type.
 */
class AudioAttributes
