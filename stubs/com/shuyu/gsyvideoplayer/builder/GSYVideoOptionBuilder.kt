// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (library not served here): collects the url and hands it
// to the player.
package com.shuyu.gsyvideoplayer.builder

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

class GSYVideoOptionBuilder {
    private var url: String = ""

    fun setUrl(url: String): GSYVideoOptionBuilder {
        this.url = url
        return this
    }

    /**
     * Sets the player up with the collected url; playback starts when its start button is clicked.
     */
    fun build(player: GSYVideoView) {
        player.setUp(url)
    }
}
