/*
 * Delegate that inflates the default auth-code box layout for each position and binds no data to
 * it.
 */
package cn.dralatia.android.quuikit.authcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.R

class NumDelegate : BaseDelegate() {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, position: Int): View {
        return inflater.inflate(R.layout.auth_code_default, parent, false)
    }

    /**
     * This is left empty, so item values do not change the box.
     */
    override fun onBindView(view: View, data: Int) {

    }
}
