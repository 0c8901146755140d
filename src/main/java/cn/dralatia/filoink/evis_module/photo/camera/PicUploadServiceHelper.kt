/*
 * Binds a screen to ForensicsPhotoUploadService and unbinds when the screen's lifecycle reaches
 * ON_DESTROY. bindService stores the context and listener, registers the helper as a lifecycle
 * observer and binds with BIND_AUTO_CREATE. Once connected, binder is set and the listener is
 * notified. sendIntent starts the service so that the intent's extras reach the binder. An
 * instance serves one bind only: after onDestroy, serviceConn is null, so a later bindService
 * fails at the !! check.
 */
package cn.dralatia.filoink.evis_module.photo.camera

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class PicUploadServiceHelper : LifecycleObserver {
    private var mContext: Context? = null

    private var mBinder: ForensicsPhotoUploadService.MyBinder? = null

    val binder get() = mBinder
    private var serviceConn: ServiceConnection? = object : ServiceConnection {

        // Both the cast and the listener call run on the main thread, so the cast result is
        // visible to afterConnected.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast yields null for any other binder type, and the listener still fires, so
            // binder can be null inside afterConnected().
            mBinder = service as? ForensicsPhotoUploadService.MyBinder
            mBindListener?.afterConnected()

        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }
    }
    private var mBindListener: ServiceConnListener? = null
    fun bindService(ctx: Context, lifecycleOwner: LifecycleOwner, li: ServiceConnListener?) {
        mContext = ctx
        mBindListener = li
        lifecycleOwner.lifecycle.addObserver(this)
        val intent = Intent(ctx, ForensicsPhotoUploadService::class.java)
        ctx.bindService(intent, serviceConn!!, Context.BIND_AUTO_CREATE)
    }

    /**
     * Any exception from unbindService is swallowed, for example when the connection was never
     * registered. Nulling the fields afterwards keeps a second ON_DESTROY from unbinding again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        val ctx = mContext
        mContext = null
        serviceConn ?: return
        ctx?.let { context ->
            try {
                context.unbindService(serviceConn ?: return@let)
            } catch (e: Throwable) {
            }
        }
        serviceConn = null
        mBindListener = null
    }


    /**
     * setClass redirects the caller's intent to the service, replacing any component it named.
     * onStartCommand then reads its extras.
     */
    fun sendIntent(ctx: Context, intent: Intent) {
        intent.setClass(ctx, ForensicsPhotoUploadService::class.java)
        ctx.startService(intent)
    }

    /**
     * Stopped directly.
     */
    fun stopService(ctx: Context) {
        // If the helper never connected, binder is null and only the stop request is sent. The
        // repository may be released again by the service's own onDestroy.
        ctx.stopService(Intent(ctx, ForensicsPhotoUploadService::class.java))
        binder?.onDestroy()
    }

    interface ServiceConnListener {
        fun afterConnected()
    }
}
