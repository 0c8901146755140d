/*
 * Open MvRx fragment whose invalidate does nothing; subclasses override it to render state.
 */
package cn.dralatia.filoink.common.mvrx

import com.airbnb.mvrx.BaseMvRxFragment

open class MVRXWrapperFragment : BaseMvRxFragment() {
    override fun invalidate() {

    }
}
