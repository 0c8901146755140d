package cn.dralatia.filoink.evis_module.audio.forensics

/**
 * Formats an elapsed time for the recording timers.
 */
object TimeFormat {

    /**
     * Seconds as "HH:MM:SS", e.g. 3725 gives "01:02:05"; hours keep counting past 99.
     */
    fun Long2HHMMSS(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }
}
