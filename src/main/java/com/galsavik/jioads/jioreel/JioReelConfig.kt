/*
 * Detects ad breaks in live stream manifests and passes them to ad components as the player
 * reports timeline changes. A caller first gets the shared instance through config and then
 * attaches an ExoPlayer with setPlayer, which registers a listener on it. From then on, each
 * timeline change that occurs while playWhenReady is true reads the player's current manifest. HLS
 * manifests are scanned for EXT-X-DATERANGE tags, and each ad break gets its own AdBreakHandler,
 * which is fed later tags until it reports the break over. DASH manifests are scanned for periods
 * whose first event announces an ad or a slate, and these are queued on a single AdScheduler. All
 * state sits on the one shared instance and persists across manifest refreshes.
 */
package com.galsavik.jioads.jioreel

import android.content.Context
import androidx.annotation.Keep
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.video.VideoSize
import com.galsavik.jioads.jioreel.ads.AdBreakHandler
import com.galsavik.jioads.jioreel.ads.AdScheduler
import com.galsavik.jioads.jioreel.listener.JioReelListener
import com.galsavik.jioads.jioreel.data.dash.AdPeriod
import com.galsavik.jioads.jioreel.data.dash.AdType
import com.galsavik.jioads.util.Logger

/**
 * Holds the ad tracking state for one player; the constructor arguments are passed to every
 * handler and scheduler it creates.
 */
class JioReelConfig(
    private var context: Context,
    private var listener: JioReelListener
) {

    /**
     * Set only through the companion's setPlayer; handlers and the scheduler receive whatever
     * value it has when they are created.
     */
    private var player: ExoPlayer? = null
    /**
     * The handler for the HLS ad break in progress, or null between breaks.
     */
    private var adBreakHandler: AdBreakHandler? = null
    private var adScheduler: AdScheduler? = null
    /**
     * Ids of non-ad date ranges already forwarded to the current handler, so each is forwarded
     * once per break; cleared when the break ends.
     */
    private var seenDateRangeIds: MutableList<String?> = mutableListOf()
    /**
     * DASH ad periods already accepted, kept in ascending startMs order by the check in
     * processDashManifest and never cleared.
     */
    private val adPeriods = mutableListOf<AdPeriod>()
    /**
     * Ids of HLS ad breaks that have opened a handler; never cleared, so a given break id can open
     * at most one handler during the instance's life.
     */
    private val adDateRangeIds = mutableListOf<String?>()

    /**
     * Id of the break whose handler is active; it is always the id most recently added to
     * adDateRangeIds.
     */
    private var currentDateRangeId: String? = null

    /**
     * Walks every tag of the media playlist on each refresh, so the branches below must tolerate
     * seeing the same tag many times.
     */
    private fun processHlsManifest(manifest: HlsManifest) {
        val dateRanges = manifest.mediaPlaylist.tags

        for (line in dateRanges) {
            if (line.contains("EXT-X-DATERANGE")) {
                try {
                    val map = HashMap<String, String>()
                    // Values that contain a comma are cut at the comma, because every comma starts
                    // a new segment.
                    for (str in line.split(',')) {
                        val keyVal = str.split("=", limit = 2)
                        // Quotes are stripped from values. For example, #EXT-X-DATERANGE:ID="ad1"
                        // is stored under the key "#EXT-X-DATERANGE:ID" with the value ad1,
                        // because the first segment keeps the tag prefix. Only the first "="
                        // splits, so a value such as a URL keeps its own. A segment without "="
                        // throws here, and the catch below drops the whole tag.
                        map[keyVal[0]] = keyVal[1].replace("\"", "")
                    }

                    // Tags whose ID contains "-end" skip the branches but still reach the
                    // break-over check below; a tag with no ID gives null here and is skipped the
                    // same way.
                    if (map["#EXT-X-DATERANGE:ID"]?.contains("-end") == false) {
                        // A refresh that repeats the current break's tag parses its VAST again,
                        // unless the tag now brings the break's DURATION.
                        if (map.contains("X-AD-VAST") && !map.contains("X-AD-ID")
                            && (!adDateRangeIds.contains(map["#EXT-X-DATERANGE:ID"])
                                || currentDateRangeId.equals(map["#EXT-X-DATERANGE:ID"]) && !map.contains("DURATION"))
                        ) {
                            // The tag is the current break again, without DURATION, so only its
                            // VAST data is parsed again.
                            if (currentDateRangeId.equals(map["#EXT-X-DATERANGE:ID"])) {
                                Logger.debug("Requesting for parseMetaData")

                                adBreakHandler?.parseMetaData(map["X-AD-VAST"])
                            } else { //Creating a new adBreakHandler
                                // A break id not seen before replaces the handler reference, and
                                // the new handler is built from the whole attribute map.
                                currentDateRangeId =
                                    map["#EXT-X-DATERANGE:ID"]
                                Logger.debug("Adding dateRangeId: $currentDateRangeId")
                                adDateRangeIds.add(currentDateRangeId)
                                adBreakHandler = AdBreakHandler(
                                    player,
                                    map,
                                    listener,
                                    context
                                )
                            }
                        } else if (
                            !currentDateRangeId.equals(map["#EXT-X-DATERANGE:ID"])
                            && !seenDateRangeIds.contains(map["#EXT-X-DATERANGE:ID"])
                            && !adDateRangeIds.contains(map["#EXT-X-DATERANGE:ID"])
                        ) {
                            seenDateRangeIds.add(map["#EXT-X-DATERANGE:ID"])

                            adBreakHandler?.handleDateRange(map)
                        } else if (currentDateRangeId.equals(map["#EXT-X-DATERANGE:ID"]) &&
                            map.contains("DURATION")) {
                            // Forwards the duration only when the current id is the last break
                            // registered.
                            if (
                                   adDateRangeIds[adDateRangeIds.lastIndex].equals(currentDateRangeId)
                                   || adDateRangeIds.isEmpty()
                            ) {
                                adBreakHandler?.setDuration(map["DURATION"])
                            }
                        }
                    }
                    // Checked after every date range tag, so a break can end on any tag.
                    // Afterwards a repeat of the ended break's tag matches no branch: for example,
                    // with "ad1" in adDateRangeIds and currentDateRangeId null, the first branch
                    // needs an unlisted id and the second needs an id outside adDateRangeIds, so
                    // the tag is ignored.
                    if (adBreakHandler?.isAdBreakOver() == true) {
                        Logger.debug("AdBreak is over")
                        adBreakHandler?.endAdBreak()
                        adBreakHandler = null
                        currentDateRangeId = null
                        seenDateRangeIds.clear()
                    }
                } catch (e: Exception) {
                    // Any failure, such as a segment without "=", drops only this tag, and the
                    // loop continues with the next one.
                    Logger.error(e.message)
                    // parsing of Ads data failed
                }
            }
        }
    }

    /**
     * Runs on every DASH timeline change, and each refresh adds only periods that are new.
     */
    private fun processDashManifest(manifest: DashManifest) {
        if (adScheduler == null) {
            // Created once, with the player value of that moment, and reused for all later
            // refreshes.
            adScheduler = AdScheduler(player, listener, context)

        }
        val periodCount = manifest.periodCount
        for (index in 0 until periodCount) {
            val period = manifest.getPeriod(index)
            // Periods without an id, or already accepted, are skipped; only the first event of the
            // first event stream is inspected.
            if (period.id != null && !adPeriods.any { it.id == period.id }) {
                if (!period.eventStreams.isNullOrEmpty()){
                    if (!period.eventStreams[0].events.isNullOrEmpty()) {
                        var adType = AdType.TYPE_NONE
                        var adTag: String? = null
                        val str = period.eventStreams[0].events[0].messageData.toString(Charsets.UTF_8)
                        // For example, the message "vast:TAG" gives type TYPE_AD and tag "TAG";
                        // the tag ends at a second "vast:" if the text contains one.
                        if (str.startsWith("vast:")) {
                            adType = AdType.TYPE_AD
                            adTag = str.split("vast:")[1]
                        }
                        else if (str.contains("type:adslate")) {
                            adType = AdType.TYPE_SLATE
                        }

                        //Process only if adTYpe found
                        if (adType != AdType.TYPE_NONE) {
                            // Accepts only periods starting after the last accepted one. A
                            // rejected period is not recorded, so it is checked again on every
                            // refresh.
                            if (adPeriods.isEmpty() || adPeriods[adPeriods.size - 1].startMs < period.startMs) {
                                // The end is the start plus the event duration; for example,
                                // startMs 60000 with durationMs 15000 gives 75000.
                                val adPeriod = AdPeriod(
                                    period.id!!, period.startMs, period.startMs + period.eventStreams[0].events[0].durationMs, period.eventStreams[0].events[0].durationMs, adTag, adType
                                )

                                adScheduler?.addAdPeriod(adPeriod)
                                adPeriods.add(adPeriod)
                            }
                        }
                    }
                }
            }
        }
        // Called after every scan, even when no period was added.
        adScheduler?.scheduleAds()
    }

    /**
     * Only onTimelineChanged does any work; every other override forwards to the interface
     * default.
     */
    private val playerListener = object : Player.Listener {
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
            super.onAudioAttributesChanged(audioAttributes)
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            super.onAudioSessionIdChanged(audioSessionId)
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            super.onAvailableCommandsChanged(availableCommands)
        }

        override fun onCues(cueGroup: CueGroup) {
            super.onCues(cueGroup)
        }

        override fun onCues(cues: MutableList<Cue>) {
            super.onCues(cues)
        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(deviceInfo)
        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
            super.onDeviceVolumeChanged(volume, muted)
        }

        override fun onEvents(player: Player, events: Player.Events) {
            super.onEvents(player, events)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            super.onIsLoadingChanged(isLoading)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            super.onLoadingChanged(isLoading)
        }

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
            super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs)
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onMediaMetadataChanged(mediaMetadata)
        }

        override fun onMetadata(metadata: Metadata) {
            super.onMetadata(metadata)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            super.onPlayerErrorChanged(error)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
        }

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onPlaylistMetadataChanged(mediaMetadata)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
        }

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
            super.onSeekBackIncrementChanged(seekBackIncrementMs)
        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
            super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
        }

        override fun onSeekProcessed() {
            super.onSeekProcessed()
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            super.onShuffleModeEnabledChanged(shuffleModeEnabled)
        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
            super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
            super.onSurfaceSizeChanged(width, height)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
            // A manifest that arrives while playback is paused is handled only on a later timeline
            // change that comes while playWhenReady is true.
            if (player?.playWhenReady == true) {
                // Manifests of any other type, and a null manifest, are ignored.
                when(val manifest = player!!.getCurrentManifest()) {
                    is HlsManifest -> processHlsManifest(manifest)
                    is DashManifest -> processDashManifest(manifest)
                }
            }
        }

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            super.onTrackSelectionParametersChanged(parameters)
        }

        override fun onTracksChanged(tracks: Tracks) {
            super.onTracksChanged(tracks)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
        }

        override fun onVolumeChanged(volume: Float) {
            super.onVolumeChanged(volume)
        }

    }

    companion object {

        /**
         * The single shared instance; it stays null until config is called.
         */
        private var instance: JioReelConfig? = null

        // Static function to get the instance
        fun getInstance(): JioReelConfig? {
            return instance
        }

        // Static function to set the instance
        fun setInstance(config: JioReelConfig) {
            instance = config
        }

        @Synchronized
        @Keep
        fun config(context: Context, listener: JioReelListener): JioReelConfig {
            // An existing instance is returned unchanged, so a second call with a different
            // listener still returns the instance built with the first listener.
            setInstance(getInstance() ?: JioReelConfig(context, listener))
            return getInstance()!!
        }

        @Synchronized
        @Keep
        fun setPlayer(player: ExoPlayer) {
            // Does nothing when config has not been called yet. Otherwise it stores the player and
            // subscribes the instance's listener to it, and manifest processing starts from the
            // next timeline change.
            getInstance()?.let {
                it.player = player
                player.addListener(it.playerListener)
            }
        }
    }
}
