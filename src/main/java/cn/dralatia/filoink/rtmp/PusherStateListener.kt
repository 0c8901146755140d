package cn.dralatia.filoink.rtmp

/**
 * Receives the pusher's state codes: 1 connected, 2 push began, 3 push stopped, 4 camera started,
 * 5 screen capture started, 6 screen capture failed, 7 volume (value is the Int level),
 * 10001 capture stopped by the system or network, -100 start failed (value is the message),
 * -100001 push ended by the user.
 */
interface PusherStateListener {
    fun onStateChange(code: Int, value: Any?)
}
