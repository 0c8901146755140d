// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (library not served here): drives the controls its
// layout carries by id (start, progress, current, total, layout_bottom; each optional), updates progress and
// times while playing, hides the controls after a while, and turns drags on surface_container into seek,
// brightness (left half) and volume (right half) changes with a hint in the middle of the player.
package com.shuyu.gsyvideoplayer.video

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.shuyu.gsyvideoplayer.R
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import kotlin.math.abs
import kotlin.math.roundToInt

open class StandardGSYVideoPlayer : GSYVideoView {

    /**
     * When true, starting a network url off WiFi asks first.
     */
    @JvmField
    protected var mNeedShowWifiTip = true

    private val mHandler = Handler(Looper.getMainLooper())
    private val mStartButton: View? = findViewById(R.id.start)
    private val mProgressBar: ProgressBar? = findViewById(R.id.progress)
    private val mCurrentTimeTextView: TextView? = findViewById(R.id.current)
    private val mTotalTimeTextView: TextView? = findViewById(R.id.total)
    private val mBottomContainer: View? = findViewById(R.id.layout_bottom)
    private val mTouchView: View = findViewById(R.id.surface_container) ?: this
    private var mGestureHint: TextView? = null

    private var mTouchingProgressBar = false
    private var mGesture = GESTURE_NONE
    private var mDownX = 0f
    private var mDownY = 0f
    private var mSeekStartPosition = 0
    private var mSeekTimePosition = 0
    private var mBrightnessStart = 0f
    private var mVolumeStart = 0

    private val progressTask = object : Runnable {
        override fun run() {
            val duration = getDuration()
            val position = getCurrentPositionWhenPlaying()
            val progress = if (duration > 0) (position.toLong() * 100 / duration).toInt() else 0
            setProgressAndTime(progress, mBufferPoint, position, duration, false)
            mHandler.postDelayed(this, PROGRESS_INTERVAL)
        }
    }

    private val dismissControlTask = Runnable {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setControlsVisible(false)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    init {
        mStartButton?.setOnClickListener { clickStartIcon() }
        (mProgressBar as? SeekBar)?.let { seekBar ->
            seekBar.max = 100
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        mCurrentTimeTextView?.text = CommonUtil.stringForTime(getDuration() * progress / 100)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    mTouchingProgressBar = true
                    mHandler.removeCallbacks(dismissControlTask)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    mTouchingProgressBar = false
                    seekTo(getDuration() * seekBar.progress / 100)
                    if (mCurrentState == CURRENT_STATE_PLAYING) {
                        startDismissControlViewTimer()
                    }
                }
            })
        }
        mTouchView.setOnTouchListener { _, event -> onTouchSurface(event) }
    }

    override fun getLayoutId(): Int = R.layout.gsy_video_layout_standard

    /**
     * Start, pause, resume or replay, by the current state.
     */
    protected fun clickStartIcon() {
        if (mUrl.isEmpty()) {
            return
        }
        when (mCurrentState) {
            CURRENT_STATE_NORMAL, CURRENT_STATE_ERROR -> {
                if (mNeedShowWifiTip && isNetworkUrlOffWifi()) {
                    showWifiDialog()
                } else {
                    startPlayLogic()
                }
            }
            CURRENT_STATE_PLAYING, CURRENT_STATE_PLAYING_BUFFERING_START -> onVideoPause()
            CURRENT_STATE_PAUSE -> onVideoResume()
            CURRENT_STATE_AUTO_COMPLETE -> onVideoReplay()
        }
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        mHandler.removeCallbacks(progressTask)
        when (state) {
            CURRENT_STATE_PLAYING, CURRENT_STATE_PLAYING_BUFFERING_START -> mHandler.post(progressTask)
            CURRENT_STATE_AUTO_COMPLETE -> setProgressAndTime(100, 100, getDuration(), getDuration(), true)
            CURRENT_STATE_NORMAL -> setProgressAndTime(0, 0, 0, 0, true)
        }
    }

    /**
     * Shows the progress in percent and the times; while the user drags the seek bar only forced changes
     * are shown.
     */
    protected open fun setProgressAndTime(
        progress: Int,
        secProgress: Int,
        currentTime: Int,
        totalTime: Int,
        forceChange: Boolean
    ) {
        if (mTouchingProgressBar && !forceChange) {
            return
        }
        mProgressBar?.progress = progress
        mProgressBar?.secondaryProgress = secProgress
        mCurrentTimeTextView?.text = CommonUtil.stringForTime(currentTime)
        mTotalTimeTextView?.text = CommonUtil.stringForTime(totalTime)
    }

    override fun changeUiToNormal() {
        showStoppedControls()
    }

    override fun changeUiToPauseShow() {
        showStoppedControls()
    }

    override fun changeUiToCompleteShow() {
        showStoppedControls()
    }

    override fun changeUiToPlayingShow() {
        setControlsVisible(true)
        mStartButton?.isSelected = true
        startDismissControlViewTimer()
    }

    private fun showStoppedControls() {
        mHandler.removeCallbacks(dismissControlTask)
        setControlsVisible(true)
        mStartButton?.isSelected = false
    }

    /**
     * Hides the controls after a while, if still playing then.
     */
    protected open fun startDismissControlViewTimer() {
        mHandler.removeCallbacks(dismissControlTask)
        mHandler.postDelayed(dismissControlTask, DISMISS_CONTROL_TIME)
    }

    private fun setControlsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        mStartButton?.visibility = visibility
        mBottomContainer?.visibility = visibility
    }

    private fun isNetworkUrlOffWifi(): Boolean {
        val scheme = Uri.parse(mUrl).scheme?.lowercase() ?: return false
        if (scheme != "http" && scheme != "https" && scheme != "rtsp") {
            return false
        }
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true
    }

    private fun showWifiDialog() {
        val activity = findActivity()
        if (activity == null) {
            startPlayLogic()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.gsy_tips_not_wifi)
            .setPositiveButton(R.string.gsy_tips_not_wifi_confirm) { dialog, _ ->
                dialog.dismiss()
                startPlayLogic()
            }
            .setNegativeButton(R.string.gsy_tips_not_wifi_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun onTouchSurface(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y
                mGesture = GESTURE_NONE
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - mDownX
                val deltaY = event.y - mDownY
                if (mGesture == GESTURE_NONE) {
                    startGesture(abs(deltaX), abs(deltaY))
                }
                when (mGesture) {
                    GESTURE_SEEK -> touchSeek(deltaX)
                    GESTURE_BRIGHTNESS -> touchBrightness(deltaY)
                    GESTURE_VOLUME -> touchVolume(deltaY)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    if (mGesture == GESTURE_SEEK) {
                        seekTo(mSeekTimePosition)
                    } else if (mGesture == GESTURE_NONE) {
                        onSurfaceTapped()
                    }
                }
                mGestureHint?.visibility = View.GONE
                mGesture = GESTURE_NONE
            }
        }
        return true
    }

    private fun startGesture(absDeltaX: Float, absDeltaY: Float) {
        if (maxOf(absDeltaX, absDeltaY) < ViewConfiguration.get(context).scaledTouchSlop) {
            return
        }
        if (absDeltaX >= absDeltaY) {
            if (getDuration() > 0) {
                mSeekStartPosition = getCurrentPositionWhenPlaying()
                mGesture = GESTURE_SEEK
            }
        } else if (mDownX < mTouchView.width / 2f) {
            mBrightnessStart = currentBrightness() ?: return
            mGesture = GESTURE_BRIGHTNESS
        } else {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mVolumeStart = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            mGesture = GESTURE_VOLUME
        }
    }

    private fun touchSeek(deltaX: Float) {
        val duration = getDuration()
        if (mTouchView.width == 0) {
            return
        }
        mSeekTimePosition = (mSeekStartPosition + deltaX * duration / mTouchView.width).toInt().coerceIn(0, duration)
        showProgressDialog(
            deltaX,
            CommonUtil.stringForTime(mSeekTimePosition),
            mSeekTimePosition,
            CommonUtil.stringForTime(duration),
            duration
        )
    }

    private fun currentBrightness(): Float? {
        val window = findActivity()?.window ?: return null
        val brightness = window.attributes.screenBrightness
        return if (brightness >= 0) {
            brightness
        } else {
            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255) / 255f
        }
    }

    private fun touchBrightness(deltaY: Float) {
        val window = findActivity()?.window ?: return
        if (mTouchView.height == 0) {
            return
        }
        val percent = (mBrightnessStart - deltaY / mTouchView.height).coerceIn(0.01f, 1f)
        val params = window.attributes
        params.screenBrightness = percent
        window.attributes = params
        showBrightnessDialog(percent)
    }

    private fun touchVolume(deltaY: Float) {
        if (mTouchView.height == 0) {
            return
        }
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volume = (mVolumeStart - deltaY * max / mTouchView.height).roundToInt().coerceIn(0, max)
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        showVolumeDialog(-deltaY, if (max > 0) volume * 100 / max else 0)
    }

    /**
     * A tap shows hidden controls (hiding them again later) or hides shown ones while playing.
     */
    private fun onSurfaceTapped() {
        val playing = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START
        val shown = (mBottomContainer ?: mStartButton)?.visibility == View.VISIBLE
        if (shown && playing) {
            mHandler.removeCallbacks(dismissControlTask)
            setControlsVisible(false)
        } else {
            setControlsVisible(true)
            if (playing) {
                startDismissControlViewTimer()
            }
        }
    }

    /**
     * The three show*Dialog methods in this stub write into one shared TextView hint in the centre
     * of the player, and only touch up or cancel hides it. The library's StandardGSYVideoPlayer
     * instead opens a separate Dialog for seek progress, volume and brightness.
     */
    protected open fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Int,
        totalTime: String?,
        totalTimeDuration: Int
    ) {
        showGestureHint("$seekTime / $totalTime")
    }

    protected open fun showBrightnessDialog(percent: Float) {
        showGestureHint(context.getString(R.string.gsy_brightness_hint, (percent * 100).roundToInt()))
    }

    protected open fun showVolumeDialog(deltaY: Float, volumePercent: Int) {
        showGestureHint(context.getString(R.string.gsy_volume_hint, volumePercent))
    }

    private fun showGestureHint(text: String) {
        val hint = mGestureHint ?: TextView(context).also {
            it.setTextColor(Color.WHITE)
            it.setBackgroundColor(HINT_BACKGROUND)
            val padding = (12 * resources.displayMetrics.density).toInt()
            it.setPadding(padding, padding, padding, padding)
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            mGestureHint = it
        }
        hint.text = text
        hint.visibility = View.VISIBLE
    }

    private fun findActivity(): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    companion object {
        private const val PROGRESS_INTERVAL = 300L
        private const val DISMISS_CONTROL_TIME = 2500L
        private const val HINT_BACKGROUND = 0x99000000.toInt()

        private const val GESTURE_NONE = 0
        private const val GESTURE_SEEK = 1
        private const val GESTURE_BRIGHTNESS = 2
        private const val GESTURE_VOLUME = 3
    }
}
