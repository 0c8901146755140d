// Stand-in for cn.forward.androids' ImageUtils (library not served here): the EXIF rotation of an
// image file, read through utilcodex's ImageUtils.
package cn.forward.androids.utils

object ImageUtils {

    /**
     * The clockwise rotation (0, 90, 180 or 270) that turns the image at [path] upright; 0 when
     * its EXIF data cannot be read.
     */
    @JvmStatic
    fun getBitmapExifRotate(path: String): Int =
        // utilcodex answers -1 for a file it cannot read
        com.blankj.utilcode.util.ImageUtils.getRotateDegree(path).coerceAtLeast(0)
}
