/*
 * Loads the skin, publishes it to CommonRes.res, then waits 300 ms, and execute reports the
 * stream's progress in SplashState.timer.
 */
package cn.dralatia.filoink.splash

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import com.dralatia.res_lib.CommonRes
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SplashVM(state: SplashState) : BaseViewModel<SplashState>(state) {

    private val repo = SplashRepo()

    fun startTimer() {
        // take(1) ends the stream at the first interval tick, whose value is 0.
        val observable = repo.getSkin()
                .doOnNext { CommonRes.res = it }
                .flatMap { Observable.interval(300, TimeUnit.MILLISECONDS) }
                .take(1)

        execute(observable.subscribeOnIO()) { copy(timer = it) }
    }
}
