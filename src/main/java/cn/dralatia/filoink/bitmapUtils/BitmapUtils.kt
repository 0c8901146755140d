/*
 * Writes a bitmap to a JPEG file, and shrinks image files that reach a byte limit using the blankj
 * utility helpers.
 */
package cn.dralatia.filoink.bitmapUtils

import android.graphics.Bitmap
import cn.dralatia.android.utillib.createIfFileNotExists
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {
    fun saveBitmap2LocalFile(
        bitmap: Bitmap,
        path: String,
        fileName: String
    ):File {
        val baos = ByteArrayOutputStream()
        // The whole image is compressed into memory at quality 100 before the file is touched.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val file = File("$path/$fileName.jpg")
        // Any earlier file at this path is removed first, so the written file holds only this
        // bitmap.
        if (file.exists()) {
            file.delete()
        }
        createIfFileNotExists(file)
        try {
            val out = FileOutputStream(file)
            out.write(baos.toByteArray())
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file

    }

    /**
     * 图片压缩
     *
     * @param maxFileSize 最大文件大小，单位文件大小, 单位byte
     */
    fun compressImageFile(
        imgFile: File,
        path: String,
        fileName: String,
        maxFileSize: Long
    ):File{
        val fileLength: Long = FileUtils.getFileLength(imgFile.path)
        // Smaller files come back unchanged; with a 200000-byte limit, a 150000-byte file returns
        // imgFile itself.
        if (fileLength >= maxFileSize) {
            val bitmap: Bitmap = ImageUtils.getBitmap(imgFile)
            val byteArr: ByteArray = ImageUtils.compressByQuality(bitmap, maxFileSize, true)
            // Unlike saveBitmap2LocalFile, no extension is appended, so fileName must include one.
            val destFile = File("$path/$fileName")
            FileIOUtils.writeFileFromBytesByStream(destFile, byteArr, false)
            return destFile
        }else{
            return imgFile
        }
    }
}
