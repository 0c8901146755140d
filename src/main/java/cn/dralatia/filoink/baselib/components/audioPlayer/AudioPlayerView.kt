/*
 * Audio player view that reuses the GSY video player's state handling but inflates its own layout.
 * It mirrors the playback state onto the selected flag of the btn_play image, so the layout can
 * style one button for both play and pause. Each UI-state hook calls the base implementation first
 * and then sets the flag.
 */
package cn.dralatia.filoink.baselib.components.audioPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cn.dralatia.filoink.baselib.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 基于 StandardGSYVideoPlayer 的音频播放器，播放按钮的选中状态跟随播放状态
 * */
class AudioPlayerView : StandardGSYVideoPlayer {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    override fun getLayoutId(): Int = R.layout.view_gsy_base_audio_player

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        findViewById<AppCompatImageView?>(R.id.btn_play)?.run {
            isSelected = false
        }
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        findViewById<AppCompatImageView?>(R.id.btn_play)?.run {
            isSelected = false
        }
    }

    /**
     * Playing is the only state that sets selected to true. The nullable lookup skips the update
     * if the layout has no btn_play.
     */
    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        findViewById<AppCompatImageView?>(R.id.btn_play)?.run {
            isSelected = true
        }
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        findViewById<AppCompatImageView?>(R.id.btn_play)?.run {
            isSelected = false
        }
    }

    /**
     * The empty override suppresses the base player's seek progress dialog.
     */
    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Int,
        totalTime: String?,
        totalTimeDuration: Int
    ) {
    }

    /**
     * Unlike the hooks above, this lookup is non-null, so it expects the layout to contain
     * btn_play.
     */
    fun getPlayBtn(): View = findViewById<AppCompatImageView>(R.id.btn_play)

    fun triggerPlay() {
        // 不显示 WiFi 提示，直接开始播放
        mNeedShowWifiTip = false
        clickStartIcon()
    }
}
