/*
 * Turns an AMap location client into an RxJava stream of location fixes. Each subscription
 * registers a new Listener on the shared client and starts it. The Listener is also the observer's
 * Disposable, so disposing it stops and destroys that same client.
 */
package cn.dralatia.android.qulocation

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * rx location observable
 * */
class LocationObservable(
    private val client: AMapLocationClient
) : Observable<AMapLocation>() {

    override fun subscribeActual(observer: Observer<in AMapLocation>) {
        val listener = Listener(
            client = client,
            observer = observer
        )
        // Handing over the disposable before the client starts lets the observer cancel before any
        // fix arrives.
        observer.onSubscribe(listener)
        client.setLocationListener(listener)
        client.startLocation()
    }

    private class Listener(
        private val client: AMapLocationClient,
        private val observer: Observer<in AMapLocation>
    ) : MainThreadDisposable(), AMapLocationListener {

        override fun onDispose() {
            client.stopLocation()
            client.onDestroy()
        }

        override fun onLocationChanged(aMapLocation: AMapLocation) {
            // Fixes the SDK still delivers after disposal are dropped, so the observer sees
            // nothing after its end.
            if (isDisposed) {
                return
            }
            // A nonzero error code ends the stream with the SDK's error text as the message, and
            // stops the client as disposing does.
            if (aMapLocation.errorCode == 0) {
                observer.onNext(aMapLocation)
            } else {
                observer.onError(Throwable(aMapLocation.errorInfo))
                dispose()
            }
        }
    }
}
