// Stand-in for GSYVideoPlayer's GSYVideoView (library not served here): a FrameLayout that inflates
// getLayoutId() and plays one url through the platform's MediaPlayer onto the view with id surface_container
// of that layout (a TextureView or SurfaceView; a ViewGroup there gets a TextureView added). Without such a view
// only the sound plays.
package com.shuyu.gsyvideoplayer.video.base

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.shuyu.gsyvideoplayer.R

abstract class GSYVideoView : FrameLayout, TextureView.SurfaceTextureListener, SurfaceHolder.Callback {

    @JvmField
    protected var mCurrentState = CURRENT_STATE_NORMAL

    /**
     * True for the full-screen copy of a player.
     */
    @JvmField
    protected var mIfCurrentIsFullscreen = false

    @JvmField
    protected var mUrl = ""

    /**
     * Buffered part of a streamed url, in percent.
     */
    @JvmField
    protected var mBufferPoint = 0

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, fullFlag: Boolean) : super(context) {
        mIfCurrentIsFullscreen = fullFlag
        init()
    }

    private fun init() {
        View.inflate(context, getLayoutId(), this)
        when (val container = findViewById<View>(R.id.surface_container)) {
            is TextureView -> bindTextureView(container)
            is SurfaceView -> container.holder.addCallback(this)
            is ViewGroup -> {
                val textureView = TextureView(context)
                container.addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                bindTextureView(textureView)
            }
        }
    }

    private fun bindTextureView(textureView: TextureView) {
        textureView.surfaceTextureListener = this
        textureView.surfaceTexture?.let { surface = Surface(it) }
    }

    abstract fun getLayoutId(): Int

    protected abstract fun changeUiToNormal()

    protected abstract fun changeUiToPlayingShow()

    protected abstract fun changeUiToPauseShow()

    protected abstract fun changeUiToCompleteShow()

    /**
     * Stores the state and shows it: normal and error look the same (ready to start again); preparing and
     * buffering keep the current look.
     */
    protected open fun setStateAndUi(state: Int) {
        mCurrentState = state
        when (state) {
            CURRENT_STATE_NORMAL, CURRENT_STATE_ERROR -> changeUiToNormal()
            CURRENT_STATE_PLAYING -> changeUiToPlayingShow()
            CURRENT_STATE_PAUSE -> changeUiToPauseShow()
            CURRENT_STATE_AUTO_COMPLETE -> changeUiToCompleteShow()
        }
    }

    /**
     * A new url drops the player of the old one; playback starts later, from startPlayLogic().
     */
    fun setUp(url: String) {
        releasePlayer()
        mUrl = url
        setStateAndUi(CURRENT_STATE_NORMAL)
    }

    /**
     * Prepares the url asynchronously and starts it once prepared; a url the player cannot open ends in the
     * error state.
     */
    protected open fun startPlayLogic() {
        releasePlayer()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build()
        )
        player.setOnPreparedListener {
            it.start()
            setStateAndUi(CURRENT_STATE_PLAYING)
        }
        player.setOnCompletionListener {
            setStateAndUi(CURRENT_STATE_AUTO_COMPLETE)
        }
        player.setOnErrorListener { _, what, extra ->
            Log.w(TAG, "play error $what, $extra: $mUrl")
            releasePlayer()
            setStateAndUi(CURRENT_STATE_ERROR)
            true
        }
        player.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START)
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setStateAndUi(CURRENT_STATE_PLAYING)
            }
            false
        }
        player.setOnBufferingUpdateListener { _, percent ->
            mBufferPoint = percent
        }
        surface?.let { player.setSurface(it) }
        try {
            player.setDataSource(context, Uri.parse(mUrl))
            player.prepareAsync()
            setStateAndUi(CURRENT_STATE_PREPAREING)
        } catch (e: Exception) {
            Log.w(TAG, "cannot open $mUrl", e)
            releasePlayer()
            setStateAndUi(CURRENT_STATE_ERROR)
        }
    }

    protected fun onVideoPause() {
        mediaPlayer?.pause()
        setStateAndUi(CURRENT_STATE_PAUSE)
    }

    protected fun onVideoResume() {
        mediaPlayer?.start()
        setStateAndUi(CURRENT_STATE_PLAYING)
    }

    /**
     * Plays a completed url again from its start.
     */
    protected fun onVideoReplay() {
        mediaPlayer?.seekTo(0)
        onVideoResume()
    }

    private fun isPrepared(): Boolean = mediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING ||
            mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START || mCurrentState == CURRENT_STATE_PAUSE ||
            mCurrentState == CURRENT_STATE_AUTO_COMPLETE)

    /**
     * Duration in ms, 0 until the url is prepared.
     */
    protected fun getDuration(): Int = if (isPrepared()) mediaPlayer?.duration ?: 0 else 0

    protected fun getCurrentPositionWhenPlaying(): Int = if (isPrepared()) mediaPlayer?.currentPosition ?: 0 else 0

    protected fun seekTo(position: Int) {
        if (isPrepared()) {
            mediaPlayer?.seekTo(position)
        }
    }

    fun isInPlayingState(): Boolean = mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL &&
            mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR

    /**
     * Frees the player; the url stays set, so the start button plays it again from the start.
     */
    open fun release() {
        releasePlayer()
        setStateAndUi(CURRENT_STATE_NORMAL)
    }

    private fun releasePlayer() {
        mediaPlayer?.let {
            mediaPlayer = null
            it.setOnErrorListener(null)
            it.release()
        }
        mBufferPoint = 0
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        val newSurface = Surface(texture)
        surface = newSurface
        mediaPlayer?.setSurface(newSurface)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        // the player scales to the texture by itself
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        mediaPlayer?.setSurface(null)
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        // frames are drawn by the player
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surface = holder.surface
        mediaPlayer?.setSurface(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // the player scales to the surface by itself
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mediaPlayer?.setSurface(null)
        surface = null
    }

    companion object {
        private const val TAG = "GSYVideoView"

        const val CURRENT_STATE_NORMAL = 0
        const val CURRENT_STATE_PREPAREING = 1
        const val CURRENT_STATE_PLAYING = 2
        const val CURRENT_STATE_PLAYING_BUFFERING_START = 3
        const val CURRENT_STATE_PAUSE = 5
        const val CURRENT_STATE_AUTO_COMPLETE = 6
        const val CURRENT_STATE_ERROR = 7
    }
}
