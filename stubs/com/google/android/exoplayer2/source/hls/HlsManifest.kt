// Stand-in for ExoPlayer 2's HLS manifest: a media playlist's tag lines.
package com.google.android.exoplayer2.source.hls

class HlsManifest(val mediaPlaylist: HlsMediaPlaylist)

/**
 * Real playlist also parses segments.
 */
class HlsMediaPlaylist(val tags: List<String>)
