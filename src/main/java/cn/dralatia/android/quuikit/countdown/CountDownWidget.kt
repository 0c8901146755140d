package cn.dralatia.android.quuikit.countdown

/**
 * A view that runs a countdown when started.
 */
interface CountDownWidget {
    fun start()
}
