/*
 * Sealed error model with a numeric code, a message and a creation time. Fixed subtypes use codes
 * -1 to -4, while Invalid accepts any code.
 */
package cn.dralatia.android.quuikit.errormanager

sealed class QuError(val code: Int, val msg: String, val timestamp: Long = System.currentTimeMillis()) {
    class Network(msg: String) : QuError(-1, msg)
    class Internal(msg: String) : QuError(-2, msg)
    class Server(msg: String) : QuError(-3, msg)
    class Unknown(msg: String) : QuError(-4, msg)
    class Invalid(code: Int, msg: String) : QuError(code, msg)

}
