// Stand-in for ExoPlayer 2's Player (no reachable registry serves ExoPlayer): only the types that
// this library names. Every Listener method has an empty default body; the other types are empty.
package com.google.android.exoplayer2

import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.video.VideoSize

/**
 * Declares no player methods here, whereas the real Player interface declares playback control and
 * state such as play, seekTo and getCurrentPosition.
 */
interface Player {

    class Commands

    class Events

    class PositionInfo

    interface Listener {
        fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
        fun onAudioSessionIdChanged(audioSessionId: Int) {}
        fun onAvailableCommandsChanged(availableCommands: Commands) {}
        fun onCues(cueGroup: CueGroup) {}
        fun onCues(cues: MutableList<Cue>) {}
        fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
        fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
        fun onEvents(player: Player, events: Events) {}
        fun onIsLoadingChanged(isLoading: Boolean) {}
        fun onIsPlayingChanged(isPlaying: Boolean) {}
        fun onLoadingChanged(isLoading: Boolean) {}
        fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
        fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
        fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
        fun onMetadata(metadata: Metadata) {}
        fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
        fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        fun onPlaybackStateChanged(playbackState: Int) {}
        fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
        fun onPlayerError(error: PlaybackException) {}
        fun onPlayerErrorChanged(error: PlaybackException?) {}
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
        fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
        fun onPositionDiscontinuity(reason: Int) {}
        fun onPositionDiscontinuity(oldPosition: PositionInfo, newPosition: PositionInfo, reason: Int) {}
        fun onRenderedFirstFrame() {}
        fun onRepeatModeChanged(repeatMode: Int) {}
        fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
        fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
        fun onSeekProcessed() {}
        fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
        fun onSurfaceSizeChanged(width: Int, height: Int) {}
        fun onTimelineChanged(timeline: Timeline, reason: Int) {}
        fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
        fun onTracksChanged(tracks: Tracks) {}
        fun onVideoSizeChanged(videoSize: VideoSize) {}
        fun onVolumeChanged(volume: Float) {}
    }
}

class DeviceInfo

class MediaMetadata

/**
 * Not a Throwable here, whereas the real PlaybackException extends Exception.
 */
class PlaybackException

class PlaybackParameters

/**
 * Concrete and empty here; the real Timeline is abstract and describes windows and periods.
 */
class Timeline

class Tracks
