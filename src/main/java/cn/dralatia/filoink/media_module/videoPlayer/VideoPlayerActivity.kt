/*
 * Plays a video from the "url" router argument: initWidget applies player options for that URL to
 * the layout's VideoPlayerView, the back icon finishes the activity, and onDestroy releases the
 * player.
 */
package cn.dralatia.filoink.media_module.videoPlayer

import androidx.appcompat.widget.AppCompatImageView

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.parse
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.media_module.R

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder

class VideoPlayerActivity : BaseActivity() {
    override fun initWidget() {
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            close()
        }
        // The as String cast throws if the argument is absent, null or not a String.
        GSYVideoOptionBuilder()
            .setUrl(parse(this,"url") as String)
            .build(findViewById<VideoPlayerView>(R.id.videoView))
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_video_player
    }

    private fun close() {
        QuActivityManager.INSTANCE.finishActivity()
    }


    override fun onDestroy() {
        super.onDestroy()
        findViewById<VideoPlayerView>(R.id.videoView).release()
    }
}
