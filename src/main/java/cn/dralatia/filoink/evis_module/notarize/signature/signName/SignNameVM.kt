/*
 * Prepares an image file from a face photo or a signature bitmap, uploads it through
 * FileRepository, and posts the returned FileResponse with the caller's id to NotarizeApi. Each
 * public method builds one Observable chain and passes it to execute. Its reducer copies each
 * Async value into a separate SignNameState field, so the two uploads are tracked independently.
 * Files are written under the cache directory in notarize/signature and named by the current time
 * in milliseconds.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.signName

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Log

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.baselib.dto.FileResponse
import cn.dralatia.filoink.baselib.dto.notarize.NotarizeBrushFaceBody
import cn.dralatia.filoink.baselib.dto.notarize.NotarizeSignNameBody
import cn.dralatia.filoink.baselib.http.FileRepository
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.NotarizeApi
import cn.dralatia.filoink.bitmapUtils.BitmapUtils
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.net.QuClient
import com.blankj.utilcode.util.ImageUtils

import io.reactivex.Observable

import java.io.File

class SignNameVM(state: SignNameState) : BaseViewModel<SignNameState>(state) {

    /**
     * Both upload flows end with a call on this API, which is obtained once per view model.
     */
    private val notarizeApi : NotarizeApi= QuClient.INSTANCE.provideApi(NotarizeApi::class.java)

    private val fileApi : FileRepository = FileRepository()

    /**
     * 上传人脸识别照片
     */
    @SuppressLint("CheckResult")
    fun uploadUserPicture(file : File,id : String){
        Log.d("uploadUserPicture","file, ${file.path}")
        val path = "${BaseApp.INSTANCE.cacheDir.path}/notarize/signature"
       val name = System.currentTimeMillis().toString()
        val observable =
            Observable.just(file)
                .map{
                    // 旋转图片
                    val rotateDegree = cn.forward.androids.utils.ImageUtils.getBitmapExifRotate(it.absolutePath)
                    // Only a nonzero EXIF angle leads to a decode and rewrite; with 0 the original
                    // file continues unchanged.
                    if (rotateDegree != 0) {
                        // Rotate image if exif rotate angle is not zero.
                        val bitmap: Bitmap = ImageUtils.rotate(ImageUtils.getBitmap(it),rotateDegree,0.5f,0.5f,true)
                        // The temp prefix keeps the rotated copy's name apart from the compressed
                        // output, which uses the bare timestamp in the same directory.
                        BitmapUtils.saveBitmap2LocalFile(bitmap, path, "temp${name}")
                    }else{
                        it
                    }
                }
                .map {
                    //压缩
                    BitmapUtils.compressImageFile(it, path, name,4 * 1024 * 1024L)
                }.flatMap{
                    // The compression above receives 4 * 1024 * 1024 = 4194304; its resulting file
                    // is uploaded here.
                    doUploadFile(it)
                }.map {
                    NotarizeBrushFaceBody(it,id)
                }.flatMap {
                    notarizeApi.uploadUserFacePic(it)
                }
        // The reducer writes every Async state of this chain only to uploadUserPicture.
        execute(observable.subscribeOnIO()){copy(uploadUserPicture = it)}
    }


    /**
     * 上传签名图片
     */
    @SuppressLint("CheckResult")
    fun uploadSignature(bitmap : Bitmap,id : String){
        val path = "${BaseApp.INSTANCE.cacheDir.path}/notarize/signature"
        Log.d("Signature",path)
        val name = System.currentTimeMillis().toString()
        val observable =
            Observable.just(bitmap).map{
                //保存图片
                BitmapUtils.saveBitmap2LocalFile(bitmap, path, name)
            }.flatMap{
                doUploadFile(it)
            }.map {
                // The argument order is id first, then FileResponse, the reverse of
                // NotarizeBrushFaceBody in the face flow.
                NotarizeSignNameBody(id, it)
            }.flatMap {
                notarizeApi.uploadSignature(it)
            }
        execute(observable.subscribeOnIO()){copy(uploadSignName = it)}
    }

    private fun doUploadFile(file: File):Observable<FileResponse> = fileApi.upload(file,null).handle()


}
