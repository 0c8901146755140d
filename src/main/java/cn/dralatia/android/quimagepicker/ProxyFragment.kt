/*
 * Headless fragment that launches the gallery picker or the camera and turns the returned activity
 * result into a one-shot Uri stream. A start method stores the media type and a fresh subject, and
 * the launch happens only on subscription. onActivityResult later reads the stored type, and for
 * the camera the stored output file, then emits one Uri and completes.
 */
package cn.dralatia.android.quimagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.io.File

class ProxyFragment : Fragment(), Proxy {

    // 结果
    private var subject : Subject<Uri> = PublishSubject.create()

    /**
     * Set by each start call; onActivityResult drops the result while it is null.
     */
    private var mediaType : MediaType? = null

    /**
     * Temp file the camera writes into, read back in onActivityResult.
     */
    private var outputFile : File? = null

    companion object {
        private const val REQUEST_CODE = 0x1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps subject, mediaType and outputFile across configuration changes while the other app
        // is open.
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // Cancelled or foreign results are ignored, so the current subject gets no event.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        when (mediaType ?: return) {
            is MediaType.Gallery -> {
                // With no result intent nothing is emitted; with no data Uri, parse yields
                // Uri.EMPTY.
                resultData?.let {
                    val uri = it.data.parse(context)
                    subject.onNext(uri)
                    subject.onComplete()
                }
            }
            is MediaType.FrontCamera,
            is MediaType.Camera -> {
                // Emits the file Uri of the temp file, not the content Uri that was passed to the
                // camera.
                val uri = Uri.fromFile(outputFile)
                subject.onNext(uri)
                subject.onComplete()
            }
        }
    }

    override fun startCameraForResult(mediaType: MediaType) : Observable<Uri> {
        this.mediaType = mediaType
        // A new subject per request, so an Observable from an earlier call no longer receives
        // results.
        subject = PublishSubject.create()
        // Each subscription launches the activity again.
        return subject.doOnSubscribe { performOpenCamera() }
    }

    override fun startGalleryForResult(mediaType: MediaType, mimeType: List<String>)
            : Observable<Uri> {
        this.mediaType = mediaType
        subject = PublishSubject.create()
        return subject.doOnSubscribe { performOpenGallery(mimeType) }
    }

    private fun performOpenGallery(mimeType: List<String>) {
        val action = Intent().apply {
            this.action = Intent.ACTION_PICK
            setType("image/*")
            putExtra(Intent.EXTRA_MIME_TYPES, mimeType.toTypedArray())
        }
        startActivityForResult(action, REQUEST_CODE)
    }

    private fun performOpenCamera() {
        val action = Intent().apply {
            this.action = MediaStore.ACTION_IMAGE_CAPTURE
            putExtra(MediaStore.EXTRA_OUTPUT, createOutputUri())
            if (mediaType == MediaType.FrontCamera) {
                putExtra("android.intent.extras.CAMERA_FACING", 1)
                putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
            }
        }
        startActivityForResult(action, REQUEST_CODE)
    }

    /**
     * 创建输出路径
     */
    private fun createOutputUri() : Uri? {
        val dir = context!!.cacheDir
        return File.createTempFile("from_camera", ".jpg", dir)
            .also { outputFile = it }
            .let { context.getUriFromFile(it) }
    }
}
