/*
 * Draws a recorder waveform: a grey baseline with short ticks and tall markers, a vertical centre
 * line capped by two dots, and blue bars to the left of the centre whose half-heights come from a
 * history of amplitudes. Amplitudes come from one supplier function, set either by setAmplitude
 * (polled by a ticker) or by onVolumeReceive (a percentage pushed in, each call redrawing). While
 * playing, each onDraw adds the newest bar at the head of waveList and drops the oldest, so the
 * wave scrolls leftwards. All positions depend on centreX and centreY from onMeasure.
 */
package cn.dralatia.filoink.bizView.recorder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import cn.dralatia.filoink.R
import java.util.LinkedList
import kotlin.math.roundToInt

class QuWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val waveSpace = getDp(4)
    private val waveWidth = getDp(2)

    private val fixedLineWidth = getDp(1)
    private val fixedLineSpace = getDp(4)
    private val fixedLineHeight = getDp(20)

    private val centreLineWidth = getDp(2)
    private var centreX = 0
    private var centreY = 0

    /**
     * Upper bound used both to reject amplitudes in drawWaveLine and to scale them in newElement
     * and onVolumeReceive.
     */
    internal val maxAmplitude: Int

    /**
     * Bar half-heights in pixels, index 0 being the newest bar nearest the centre; null until the
     * first onDraw and again after playback stops.
     */
    private var waveList: LinkedList<Int>? = null
    /**
     * Until a source is set this returns 0, which newElement maps to the minimum bar height.
     */
    private var onAmplitudeGetter: () -> Int = { 0 }

    private var isPlaying = false
    private var autoReceiveVolume = false

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.QuWaveView)
        // Defaults to 32768 when maxAmplitude is unset; amplitudes above it are not drawn.
        maxAmplitude = arr.getInt(R.styleable.QuWaveView_maxAmplitude, 32768)
        arr.recycle()
        // Needed so onDraw is called for this view.
        setWillNotDraw(false)
    }

    private val ticker = object : Runnable {
        override fun run() {
            invalidate()
            if (isPlaying) {
                var uptimeMillis = SystemClock.uptimeMillis()
                // Aligns the next tick to the next multiple of 150 ms of uptime, e.g. uptime 1030
                // gives 1030 + (150 - 130) = 1050, and an exact 1050 gives 1200.
                val next = uptimeMillis + (150 - uptimeMillis % 150)
                handler.postAtTime(this, next)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        centreX = measuredWidth / 2
        centreY = measuredHeight / 2
    }

    override fun onDraw(canvas: Canvas) {
        Log.d("WaveView", "onDraw")

        // Built lazily here because the width that sizes it is known only after layout; every slot
        // starts at 0.
        if (waveList == null) {
            waveList = createElements(getWaveLineNumber())
        }

        Log.d("WaveView", "onDraw, ${waveList!!.size}")


        drawFixedLine(canvas)
        drawCentreLine(canvas)
        drawWaveLine(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!autoReceiveVolume) {
            // In polling mode this gives one redraw, and the ticker only reposts itself while
            // isPlaying.
            handler.post(ticker)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Make sure we remove those runnable from the message queue
        handler.removeCallbacks(ticker)
    }

    fun setPlayState(play: Boolean) {
        isPlaying = play
        if (!autoReceiveVolume) {
            // Starts the ticker so polled amplitudes begin redrawing on 150 ms boundaries.
            handler.post(ticker)
        }
        if (!isPlaying) {
            // Dropping the history makes the next onDraw rebuild it as all zeros, so a restart
            // begins from a flat wave.
            waveList?.clear()
            waveList = null
        }
    }

    fun setAmplitude(block: () -> Int) {
        this.autoReceiveVolume = false
        this.onAmplitudeGetter = block
    }

    fun onVolumeReceive(volume: Int) {
        // Push mode: redraws come from each received volume, not from the ticker, e.g. volume 50
        // with maxAmplitude 32768 gives 16384.
        this.autoReceiveVolume = true
        // Convert our [volume] percentage to the range [0, maxAmplitude] and set the result as the mocked amplitude
        this.onAmplitudeGetter = { (volume / 100.0 * maxAmplitude).toInt() }
        Log.d("WaveView", "onVolumeReceive, ${onAmplitudeGetter()}")

        invalidate()

    }

    private fun drawWaveLine(canvas: Canvas) {
        val p = Paint()
        p.isAntiAlias = true
        p.color = Color.parseColor("#ff2D7FEB")
        p.strokeWidth = waveWidth.toFloat()

        val amplitude = onAmplitudeGetter()

        Log.d("WaveView", "drawWaveLine, $amplitude ,height ${newElement(amplitude)}")

        // An out-of-range amplitude skips this whole frame's bars, and the history does not
        // advance.
        if (amplitude > maxAmplitude || amplitude < 0) {
            return
        }

        if (isPlaying) {
            // Adding at the head and polling the tail keeps the list size constant.
            waveList!!.add(0, newElement(amplitude))
            waveList!!.pollLast()
        }

        //绘制较粗的线作为当前录音情况
        for (index in 0 until getWaveLineNumber()) {
            if (waveList == null) {
                continue
            }
            val rectF = RectF().apply {
                //绘制左边
                left = (centreX - waveSpace * (index + 1) - waveWidth * (index + 1)).toFloat()

                // Each bar is symmetric about centreY and extends by the stored half-height.
                top = (centreY - waveList!![index]).toFloat()

                right = (centreX - waveSpace * (index + 1) - waveWidth * index).toFloat()

                bottom = (centreY + waveList!![index]).toFloat()
            }
            canvas.drawRect(rectF, p)
        }
    }

    private fun drawCentreLine(canvas: Canvas) {
        var p = Paint()
        p.isAntiAlias = true
        p.strokeWidth = centreLineWidth.toFloat()
        p.color = Color.parseColor("#FFA1CAFF")
        // 画中心线
        canvas.drawLine(
            centreX.toFloat(),
            0f,
            centreX.toFloat(),
            measuredHeight.toFloat(),
            p
        )

        var p1 = Paint()
        p1.isAntiAlias = true
        p1.color = Color.parseColor("#FF2D7FEB")
        val dp4 = getDp(4).toFloat()
        // Radius 4 dp dots centred 4 dp from the top and bottom, so they touch the view edges.
        canvas.drawCircle(centreX.toFloat(), dp4, dp4, p1)
        canvas.drawCircle(centreX.toFloat(), measuredHeight.toFloat() - dp4, dp4, p1)
    }

    private fun drawFixedLine(canvas: Canvas) {
        val p = Paint()
        p.isAntiAlias = true
        p.color = Color.parseColor("#FFDDDDDD")

        // 中央横线
        val vRect = Rect()

        vRect.left = 0
        // Horizontal baseline fixedLineWidth thick, centred vertically.
        vRect.top = (canvas.height - fixedLineWidth) / 2
        vRect.right = canvas.width
        vRect.bottom = vRect.top + fixedLineWidth
        canvas.drawRect(vRect, p)

        // 中心线右侧的短刻度线
        for (index in 0 until getFixedLineNumber()) {
            val rectF = RectF()
            // Short ticks start just right of the centre line and repeat every fixedLineWidth +
            // fixedLineSpace (5 dp).
            rectF.left =
                (centreX + centreLineWidth / 2 + fixedLineWidth * index + fixedLineSpace * (index + 1)).toFloat()
            rectF.top = centreY.toFloat() - fixedLineHeight / 2
            rectF.right = rectF.left + fixedLineWidth
            rectF.bottom = centreY.toFloat() + fixedLineHeight / 2
            canvas.drawRect(rectF, p)
        }

        // 刻度线两边对称向外绘制
        val space = (fixedLineSpace + fixedLineWidth) * 8
        // Number of marker intervals that fit in half the width, used for each side.
        val count = (((canvas.width - centreLineWidth) / 2 - fixedLineSpace / 2) / space)
        for (index in 0 until count) {
            val start = canvas.width / 2 + centreLineWidth / 2 + fixedLineSpace / 2
            val showRectA = Rect()
            showRectA.left = start + space * (index + 1) - fixedLineWidth / 2
            showRectA.right = showRectA.left + fixedLineWidth
            showRectA.top = 0
            showRectA.bottom = canvas.height
            canvas.drawRect(showRectA, p)

            val showRectB = Rect()
            showRectB.left = start - space * (index + 1) - fixedLineWidth / 2
            showRectB.right = showRectB.left + fixedLineWidth
            showRectB.top = 0
            showRectB.bottom = canvas.height
            canvas.drawRect(showRectB, p)
        }
    }

    private fun getDp(dp: Int): Int {
        // Converts dp to pixels, truncating any fraction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * 生成size个 振幅为0的波长
     * */
    private fun createElements(size: Int): LinkedList<Int> {
        val list = LinkedList<Int>()
        for (i in 0 until size) {
            list.add(0)
        }
        return list
    }

    /**
     * 获得线性值[minHeight, maxHeight]
     * */
    private fun newElement(amplitude: Int): Int {
        val maxHeight = getDp(200) / 2 //最大高度
        val minHeight = getDp(20) / 2  //最小高度
        // Maps an amplitude in [0, maxAmplitude] linearly to a half-height of 10 to 100 dp, e.g.
        // half of maxAmplitude gives 10 + 0.5 * 90 = 55 dp.
        return (minHeight + (amplitude.toFloat() / maxAmplitude) * (maxHeight - minHeight)).roundToInt()
    }

    @Throws(Throwable::class)
    private fun getAmplitudeByPercent(p: Double): Int {
        val maxHeight = getDp(100) / 2 //最大高度
        val minHeight = getDp(20) / 2  //最小高度
        return (minHeight + p * (maxHeight - minHeight)).roundToInt()
    }

    private fun getWaveLineNumber(): Int =
        (((width - centreLineWidth) / 2) / (waveWidth + waveSpace)) * 100

    private fun getFixedLineNumber(): Int =
        (width - centreLineWidth) / 2 / (fixedLineWidth + fixedLineSpace)

}
