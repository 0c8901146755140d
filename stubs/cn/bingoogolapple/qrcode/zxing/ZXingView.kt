// Stand-in for BGAQRCode's ZXingView (library not served here): the QRCodeView that decodes with ZXing's
// MultiFormatReader (com.google.zxing:core).
package cn.bingoogolapple.qrcode.zxing

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import java.util.EnumMap

class ZXingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QRCodeView(context, attrs, defStyleAttr) {

    /**
     * Used on the decode thread and set from the main thread, so always under its own lock.
     */
    private val reader = MultiFormatReader()

    init {
        setType(BarcodeType.ALL, null)
    }

    /**
     * The formats to look for; hintMap, when given, adds to or replaces the hints the type sets.
     */
    fun setType(barcodeType: BarcodeType, hintMap: Map<DecodeHintType, *>?) {
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        when (barcodeType) {
            BarcodeType.ALL -> hints[DecodeHintType.POSSIBLE_FORMATS] = BarcodeFormat.values().toList()
        }
        hints[DecodeHintType.TRY_HARDER] = true
        hints[DecodeHintType.CHARACTER_SET] = "utf-8"
        hintMap?.forEach { (key, value) -> if (value != null) hints[key] = value }
        synchronized(reader) {
            reader.setHints(hints)
        }
    }

    override fun processData(data: ByteArray, width: Int, height: Int): String? =
        decode(PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))

    override fun processBitmapData(bitmap: Bitmap): String? {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        return decode(RGBLuminanceSource(width, height, pixels))
    }

    /**
     * Tries the local-threshold binarizer first, then the global one, which does better on evenly lit codes.
     */
    private fun decode(source: LuminanceSource): String? = synchronized(reader) {
        try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            try {
                reader.decodeWithState(BinaryBitmap(GlobalHistogramBinarizer(source))).text
            } catch (e: ReaderException) {
                null
            }
        } finally {
            reader.reset()
        }
    }
}
