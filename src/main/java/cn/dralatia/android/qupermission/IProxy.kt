package cn.dralatia.android.qupermission

import androidx.lifecycle.LiveData

/**
 * Talks to the framework for the requests. Each call returns a new LiveData that gets one
 * value when the result comes back.
 */
interface IProxy {

    /**
     * Asks the system for the permissions; the value maps each permission to whether it is granted.
     */
    fun requestPermissions(permissions: List<String>): LiveData<Map<String, Boolean>>

    /**
     * Opens the app's settings page; the value is the result code on return.
     */
    fun startActivityForResult(): LiveData<Int>
}
