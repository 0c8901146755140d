// Stand-in for BGAQRCode's BarcodeType (library not served here): which codes a scanner view looks for.
package cn.bingoogolapple.qrcode.core

enum class BarcodeType {
    /**
     * Every format the decoder knows, one- and two-dimensional.
     */
    ALL
}
