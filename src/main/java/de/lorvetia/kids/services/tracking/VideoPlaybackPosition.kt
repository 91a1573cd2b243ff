/*
 * Holds a playback time and its whole-number percent of the video length, e.g. 90 of 360 seconds
 * gives 25.
 */
package de.lorvetia.kids.services.tracking

import de.lorvetia.kids.model.VideoItem

data class VideoPlaybackPosition(var videoCurrentTime: Int, var videoPercent: Int) {
    constructor(videoItem: VideoItem, videoCurrentTime: Int) :
            this(videoCurrentTime, videoCurrentTime * 100 / videoItem.durationInSeconds)
}
