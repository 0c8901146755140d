/*
 * Customizes the standard GSY player with its own layout and a play icon whose selected state
 * follows playback: the change-UI callbacks select it only while playing, the dismiss timer and
 * the seek, brightness and volume dialogs are overridden with empty bodies, and each progress
 * update writes current and total time into a label joined by a slash. stop pauses through the
 * same start-icon click that the play icon uses.
 */
package cn.dralatia.filoink.media_module.videoPlayer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import cn.dralatia.filoink.media_module.R

import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

open class VideoPlayerView : StandardGSYVideoPlayer {

    /**
     * Runs after the superclass constructor; the safe call skips wiring the listener when the
     * layout has no iv_play.
     */
    init {
        findViewById<AppCompatImageView>(R.id.iv_play)?.setOnClickListener {
            clickStartIcon()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_gsy_base_video_player
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The empty body means the base class timer is never started from here.
     */
    override fun startDismissControlViewTimer() {
    }


    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Int,
        totalTime: String?,
        totalTimeDuration: Int
    ) {

    }

    override fun showBrightnessDialog(percent: Float) {
    }

    override fun showVolumeDialog(deltaY: Float, volumePercent: Int) {
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        findViewById<AppCompatImageView>(R.id.iv_play)?.isSelected = false
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        findViewById<AppCompatImageView>(R.id.iv_play)?.isSelected = false
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        findViewById<AppCompatImageView>(R.id.iv_play)?.isSelected = true
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        findViewById<AppCompatImageView>(R.id.iv_play)?.isSelected = false
    }

    override fun setProgressAndTime(
        progress: Int,
        secProgress: Int,
        currentTime: Int,
        totalTime: Int,
        forceChange: Boolean
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
        Log.d(
            "setProgressAndTime",
            "progress :$progress , secProgress, currentTime $currentTime" +
                    ", totalTime:$totalTime" +
                    ", forceChange"
        )
        findViewById<TextView>(R.id.curr_time).text =
            CommonUtil.stringForTime(currentTime) + "/" + CommonUtil.stringForTime(totalTime)
    }

    fun stop() {
        // Acts only in a playing state that is not already paused; clickStartIcon then toggles to
        // pause, so calling stop twice does not resume playback.
        if (isInPlayingState()) {
            // toggle playback unless already paused
            if (mCurrentState != CURRENT_STATE_PAUSE) {
                clickStartIcon()
            }
        }
    }
}
