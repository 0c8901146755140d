// Stand-in for GSYVideoPlayer's CommonUtil (library not served here): only the time formatting the app calls.
package com.shuyu.gsyvideoplayer.utils

import java.util.Locale

object CommonUtil {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; zero and negative times give "00:00".
     */
    @JvmStatic
    fun stringForTime(timeMs: Int): String {
        if (timeMs <= 0) {
            return "00:00"
        }
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
