package cn.dralatia.android.qupermission

/**
 * Binds the requests built from here to one Source.
 */
class Boot(private val source: Source) : Option {

    override fun runtime(): RuntimeOption {
        return Runtime(source)
    }
}
