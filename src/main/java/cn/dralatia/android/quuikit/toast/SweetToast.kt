/*
 * Builds a toast with a custom view. The Builder copies its immutable Config on each setter and
 * holds a single delegate. create() hands both to SweetToast, whose init has that delegate inflate
 * and bind the view before the toast is positioned. show() only displays the toast built at
 * construction.
 */
package cn.dralatia.android.quuikit.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast

class SweetToast private constructor(
  private val context: Context,
  private val config: Config,
  private val delegates: List<BaseDelegate>
) {

  private constructor(builder: Builder) : this(
    builder.context,
    builder.config,
    builder.delegates.toList()
  )

  private val toast: Toast

  init {
    // first() throws NoSuchElementException when the Builder got no delegate, so addDelegate must
    // be called before create().
    val delegate = delegates.first()
    val inflater = LayoutInflater.from(context)
    val view = delegate.onCreateView(inflater)
    delegate.onViewCreated(view)
    toast = ToastCompat.makeToast(context, config.text, config.duration)
    toast.view = view
    // Binding receives the full Config only after the view is attached to the toast; onViewCreated
    // already ran on the freshly inflated view.
    delegate.onBindView(view, config)
    toast.setGravity(config.gravity, config.xOffSet, config.yOffSet)
  }

  fun show() {
    toast.show()
  }

  data class Config(
    val text: CharSequence = "",
    val gravity: Int = Gravity.CENTER,
    val duration: Int = Toast.LENGTH_LONG,
    val xOffSet: Int = 0,
    val yOffSet: Int = 0
  )

  class Builder(val context: Context) {
    var config: Config = Config()
      private set

    val delegates: MutableList<BaseDelegate> = ArrayList()

    fun setText(text: CharSequence): Builder {
      config = config.copy(text = text)
      return this
    }

    fun addDelegate(delegate: BaseDelegate): Builder {
      // A second call throws, so delegates holds at most one entry and first() in init picks the
      // one added.
      if (delegates.isNotEmpty()) throw IllegalStateException(" only support single delegate")
      delegates.add(delegate)
      return this
    }

    fun setGravity(gravity: Int): Builder {
      config = config.copy(gravity = gravity)
      return this
    }

    fun setDuration(duration: Int): Builder {
      config = config.copy(duration = duration)
      return this
    }

    fun create(): SweetToast {
      return SweetToast(this)
    }
  }
}
