/*
 * Streams a raw image URL into a given file while publishing download progress, and copies an
 * image file fetched through the image loader into a shared download folder. Both chains end in
 * io2main and go to the base class's execute, which fills seeRawRequest or saveRequest. The
 * download chain also sets the state's progress field from its error, next and complete hooks.
 */
package cn.dralatia.filoink.media_module.largeImage

import android.content.Context
import android.os.Environment

import cn.dralatia.android.mvvmlite.BaseViewModel
import cn.dralatia.android.quuikit.imageloader.QuImageLoader
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.baselib.http.service.FileApi
import cn.dralatia.filoink.media_module.largeImage.progressbar.ProgressBar
import cn.dralatia.filoink.net.QuClient

import io.reactivex.Observable
import io.reactivex.Single

import java.io.File

import okhttp3.ResponseBody

internal class WebScreenshotPreviewViewModel :
        BaseViewModel<WebScreenshotPreviewState>(WebScreenshotPreviewState()) {
    private val fileApi = QuClient.INSTANCE.provideApi(FileApi::class.java)

    fun download(rawUrl: String, outputFile: File) {
        // Each chunk written to disk yields a fraction, shown as DOWNLOADING. An error at any
        // stage, including the request itself, sets FAILED.
        val ob = fileApi.stream(rawUrl)
                .flatMap { it.saveToLocal(outputFile) }
                .io2main()
                .doOnError { setState { copy(progress = ProgressBar.State.FAILED) } }
                .doOnNext { setState { copy(progress = ProgressBar.State.DOWNLOADING(it)) } }
                .doOnComplete { setState { copy(progress = ProgressBar.State.SUCCEED) } }
        execute(
                ob,
                { it },
                { copy(seeRawRequest = it) }
        )
    }

    fun save(context: Context, rawUrl: String) {
        val ob = QuImageLoader.Builder(context)
                .create()
                .getFile(rawUrl)
                .flatMap { it.saveToSDCard() }
                .io2main()
        execute(
                ob,
                { it },
                { copy(saveRequest = it) }
        )
    }

    private fun ResponseBody.saveToLocal(file: File): Observable<Float> {
        var currentLength = 0
        val buffer = ByteArray(2 * 1024)
        // Bytes are copied in 2 KiB chunks, and each write emits the running fraction, so an
        // 8192-byte body read in full buffers gives 0.25, 0.5, 0.75 and 1.0. A failed read or
        // write reaches subscribers through onError rather than being thrown.
        return Observable.create { emitter ->
            try {
                byteStream().use { input ->
                    file.outputStream().use { output ->
                        while (true) {
                            val len: Int = input.read(buffer)
                            // read returns -1 at end of stream, which ends the loop and leads to
                            // onComplete.
                            if (len <= 0)
                                break
                            output.write(buffer, 0, len)
                            currentLength += len
                            val progress = calProgress(currentLength, contentLength())
                            emitter.onNext(progress)
                        }
                        emitter.onComplete()
                    }
                }
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    private fun File.saveToSDCard(): Single<Unit> {
        return Single.create { emitter ->
            try {
                val path =
                        "${Environment.getExternalStorageDirectory()}${File.separator}filoink-download${File.separator}${name}.jpg"
                copyTo(target = File(path), overwrite = true)
                emitter.onSuccess(Unit)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    private fun calProgress(currentLength: Int, contentLength: Long): Float {
        // Float division against the body size reported by the response, so 1024 of 4096 bytes
        // gives 0.25.
        return currentLength.toFloat() / contentLength
    }
}
