/*
 * Dialog delegate that shows a title, a close button and an AudioPlayerView for the url passed in
 * the dialog params. The holder is kept from creation so that teardown can reach the player and
 * release it.
 */
package cn.dralatia.filoink.baselib.components.dialog

import android.view.LayoutInflater
import android.view.View
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog
import cn.dralatia.android.quuikit.dialog.delegate.BaseDelegate
import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.baselib.components.audioPlayer.AudioPlayerView
import cn.dralatia.filoink.extensions.throttleFirstClick
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder

// 播放音频的对话框
class FLAudioPlayerDelegate : BaseDelegate() {

    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_delegate_fl_audio_player, null)
    }

    /**
     * Set in onCreateHolder and read only in onViewDestroyed.
     */
    private var mHolder: DialogHolder? = null

    override fun onCreateHolder(holder: DialogHolder, dialogInterface: QuDialog) {
        super.onCreateHolder(holder, dialogInterface)
        mHolder = holder
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        holder.setText(R.id.tv_title, params.parse("extras_title"))
        holder.getView<View>(R.id.btn_close).setOnClickListener {
            dialog.dismiss()
        }

        holder.getView<AudioPlayerView>(R.id.audioPlayer).apply {
            // The url is applied on every bind. Playback starts only when the play button is
            // clicked.
            GSYVideoOptionBuilder().setUrl(params.parse("url")).build(this)
            getPlayBtn().throttleFirstClick {
                triggerPlay()
            }
        }
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Because the lookup is nullable, nothing is released if the holder was never created.
        mHolder?.getView<AudioPlayerView?>(R.id.audioPlayer)?.release()
    }
}
