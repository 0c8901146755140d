package cn.dralatia.filoink.evis_module.notarize.signature.qrScan

import android.Manifest
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.extensions.checkHasPermission

class ZXingLifecycleObserver(private val zxingView: ZXingView, private val lifecycle: Lifecycle):LifecycleObserver {
    init {
        // Registers itself, so constructing the observer is enough to bind it to the lifecycle.
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Log.d("ZXingLifecycleObserver", "onStart")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // only start scanning once the camera permission has been granted
        if (checkHasPermission(BaseApp.INSTANCE, Manifest.permission.CAMERA)) {
            zxingView.startSpot()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // The camera is closed while the screen is not in front; onResume opens it again.
        zxingView.stopCamera()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d("ZXingLifecycleObserver", "ON_DESTROY")
        // The view's decoder and delegate are released here, when the lifecycle is destroyed.
        zxingView.onDestroy()
    }
}
