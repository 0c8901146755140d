/*
 * A camera widget that wraps CameraView with shutter, thumbnail, cancel or finish, facing and
 * flash controls, and reports each action to one ICameraStateListener as an integer command.
 * Pressing the shutter takes a picture. InnerCameraListener writes it to a uniquely named JPEG
 * under the cache directory and sends CMD_PIC_TOKEN with the file. The host keeps the list of
 * pictures and passes it back through renderThumbnail. That call sets the thumbnail, the count
 * badge and whether the cancel button finishes or cancels. setLifeCycleOwner ties the camera to
 * the host's lifecycle.
 */
package cn.dralatia.filoink.evis_module.photo.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.filoink.R
import cn.dralatia.filoink.extensions.throttleFirstClick
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import kotlinx.android.synthetic.main.view_forensics_photo_camera.view.*
import java.io.File
import java.util.UUID

class ForensicsCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only CMD_PIC_TOKEN carries a value, the saved File. The other commands pass null.
     */
    interface ICameraStateListener {
        fun handle(cmd: Int, value: Any?)

        companion object {
            const val CMD_PIC_TOKEN = 1
            const val CMD_JUMP_2_PREVIEW = 2
            const val CMD_FINISH_TAKE_PIC = 3
            const val CMD_CANCEL = 4
        }

    }

    /**
     * This is the last list given to renderThumbnail. The view keeps no list of its own, so the
     * cancel button's choice is only correct if the host renders after each picture.
     */
    private var picList: List<File>? = null
    private var mCameraLi: ICameraStateListener? = null


    init {

        inflate(context, R.layout.view_forensics_photo_camera, this)

        realCameraView.facing = Facing.BACK
        realCameraView.setFlash(Flash.OFF)
        realCameraView.addCameraListener(InnerCameraListener())
        realCameraView.playSounds = false
        imFlash.setImageResource(R.drawable.icon_flash_lamp_off)

        takeBtn.throttleFirstClick {
            realCameraView.takePicture()
        }

        imThumb.throttleFirstClick {
            mCameraLi?.handle(ICameraStateListener.CMD_JUMP_2_PREVIEW, null)
        }


        // Example: after renderThumbnail(listOf(a)), a tap sends CMD_FINISH_TAKE_PIC. After a null
        // or empty list, it sends CMD_CANCEL.
        cancelBtn.throttleFirstClick {
            if (!picList.isNullOrEmpty()) {
                mCameraLi?.handle(ICameraStateListener.CMD_FINISH_TAKE_PIC, null)
            } else {
                mCameraLi?.handle(ICameraStateListener.CMD_CANCEL, null)
            }
        }



        imSwitchCamera.throttleFirstClick { realCameraView.toggleFacing() }

        // Only ON and OFF change the icon. Any other mode, such as AUTO, becomes ON while the icon
        // stays as it was.
        imFlash.throttleFirstClick {
            val oldFlash = realCameraView.flash
            val newFlash = if (oldFlash == Flash.ON) Flash.OFF else Flash.ON
            if (oldFlash == Flash.ON) {
                imFlash.setImageResource(R.drawable.icon_flash_lamp_off)
            } else if (oldFlash == Flash.OFF){
                imFlash.setImageResource(R.drawable.icon_flash_lamp_on)
            }
            realCameraView.setFlash(newFlash)
        }
    }

    fun setLifeCycleOwner(owner: LifecycleOwner) {
        realCameraView.setLifecycleOwner(owner)
    }

    fun setCameraListener(li: ICameraStateListener) {
        mCameraLi = li
    }


    private inner class InnerCameraListener : CameraListener() {
        override fun onPictureTaken(result: PictureResult) {
            // The random UUID name makes an existing file unlikely, so the delete covers only a
            // collision. mkdirs creates the folder on the first capture.
            val authTokenFileName = context.cacheDir.toString() + "/forensics/photo/"
            val fileName = UUID.randomUUID().toString()
            val photo = File("$authTokenFileName$fileName" + ".jpg")
            if (photo.exists()) {
                photo.delete()
            }

            if (!photo.parentFile.exists()) {
                photo.parentFile.mkdirs()
            }

            // toFile writes the file off the caller's thread and calls back with it. The
            // callback's file, which may be null, is forwarded unchanged.
            result.toFile(photo) { file ->
                mCameraLi?.handle(ICameraStateListener.CMD_PIC_TOKEN, file)

            }

        }
    }


    /**
     * The thumbnail uses the last file, and the badge shows the count. Example: with three files,
     * the badge reads 3, the thumbnail shows the third file and the button reads 拍完了.
     */
    fun renderThumbnail(fileList: List<File>?) {
        picList = fileList
        if (fileList.isNullOrEmpty()) {
            tvBag.ifShow { false }
            imThumb.ifShow { false }
        } else {
            Glide.with(this)
                    .load(fileList.last())
                    .transform(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(3F)))
                    .into(imThumb)
            tvBag.text = fileList.size.toString()
            tvBag.ifShow { true }
            imThumb.ifShow { true }
        }

        // picList was just set to fileList, so this repeats the emptiness test above.
        if (picList.isNullOrEmpty()) {
            cancelBtn.text = "取消"
        } else {
            cancelBtn.text = "拍完了"
        }


    }

}
