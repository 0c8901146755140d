/*
 * Builds multipart requests for file, content-Uri and photo uploads and sends them through a
 * FileApi obtained from QuClient. Files and Uris go out as a part named "files". Photos use "file"
 * plus plain-text latitude, longitude and time parts. upload returns the raw FLResult, while
 * uploadUri and uploadPhoto unwrap it with handle, so a non-zero code surfaces as a NetworkError.
 */
package cn.dralatia.filoink.baselib.http

import android.net.Uri
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.FileResponse
import cn.dralatia.filoink.baselib.dto.attachment.AttachmentVO
import cn.dralatia.filoink.baselib.http.service.FileApi
import cn.dralatia.filoink.net.QuClient
import cn.dralatia.filoink.utils.ContentUriRequestBody
import cn.dralatia.filoink.utils.FileUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 文件管理者
 */
class FileRepository {

    private val fileApi = QuClient.INSTANCE.provideApi(FileApi::class.java)


    fun upload(file: File, type: Int?): Observable<FLResult<FileResponse>> {
        return fileApi.file(file.toFormData(), type)
    }

    fun uploadUri(uri: Uri,type: Int): Observable<FileResponse> {
        // Because handle unwraps the result, a non-zero code errors the stream, and code 9011 also
        // triggers the logout flow.
        return fileApi.file(uri.toFormData(),type).handle()
    }


    private fun File.toFormData(): MultipartBody.Part {
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), this)
        // The server sees the filename file.<extension>, not the real name; a file with no
        // extension becomes "file." with a trailing dot.
        return MultipartBody.Part.createFormData("files", "file.${this.extension}", requestFile)
    }

    private fun File.getPart(key: String): MultipartBody.Part {
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), this)
        return MultipartBody.Part.createFormData(
            key,
            "file.${this.extension}",
            requestFile
        )
    }


    fun uploadPhoto(file: File, uploadTime: Long, lat: Double?, lng: Double?): Observable<AttachmentVO> {

        val part: MultipartBody.Part = file.getPart("file")

        LogUtils.d("photoTime $uploadTime")

        // A missing coordinate is sent as an empty text part rather than being omitted.
        val lngRequestBody: RequestBody = RequestBody.create(MediaType.parse("text/plain"), lng?.toString() ?: "")
        val latRequestBody: RequestBody =
            RequestBody.create(MediaType.parse("text/plain"), lat?.toString() ?: "")
        val photoTimeRequestBody: RequestBody =
            RequestBody.create(MediaType.parse("text/plain"), uploadTime.toString())

        return fileApi.photoUpload(
            part,
            latRequestBody,
            lngRequestBody,
            photoTimeRequestBody
        ).handle()
    }

    /**
     * 处理Uri
     */
    private fun Uri.toFormData(): MultipartBody.Part {
        val contentResolver = Utils.getApp().contentResolver
        // The body is read through the app's content resolver rather than a File path, and the
        // part's filename comes from FileUtil.
        val requestFile = ContentUriRequestBody(contentResolver, this)
        return MultipartBody.Part.createFormData("files", "${FileUtil.getFileName(this)}", requestFile)
    }

}
