/*
 * Default toast delegate. It inflates toast_delegate_default without a parent and puts the config
 * text into its tv_title TextView.
 */
package cn.dralatia.android.quuikit.toast

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.dralatia.android.quuikit.R

class StandardDelegate : BaseDelegate() {

    override fun onCreateView(inflater: LayoutInflater): View {
        // With a null root, the layout_ attributes on the inflated root are not applied.
        return inflater.inflate(R.layout.toast_delegate_default, null)
    }

    override fun onBindView(view: View, data: SweetToast.Config) {
        view.findViewById<TextView>(R.id.tv_title).text = data.text
    }

}
