package cn.dralatia.android.qupermission

/**
 * Entry returned by permission(): chooses the kind of permission work to do.
 */
interface Option {

    fun runtime(): RuntimeOption
}
