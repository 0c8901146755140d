/*
 * Splash screen state; timer follows the one-shot delay request and starts as Uninitialized.
 */
package cn.dralatia.filoink.splash

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class SplashState(
        val skinVersion: Int = 1,
        val timer: Async<Long> = Uninitialized
) : MvRxState
