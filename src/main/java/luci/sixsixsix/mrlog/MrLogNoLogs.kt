package luci.sixsixsix.mrlog

/**
 * Implementation of MrLogI that doesn't display any log
 */
object MrLogNoLogs: MrLogI {

    /**
     * Debug shortcut
     */
    override operator fun invoke(vararg messages: Any) {
        // do nothing
    }

    /**
     * Error shortcut (red)
     *
     * usage MrLog.e("message1", "message2", ...)
     */
    override fun e(vararg strings: Any) {
        // do nothing
    }

    /**
     * Debug shortcut
     *
     * usage MrLog.d("message1", "message2", ...)
     */
    override fun d(vararg strings: Any) {
        // do nothing
    }

    /**
     * Warning shortcut (yellow)
     *
     * usage MrLog.w("message1", "message2", ...)
     */
    override fun w(vararg strings: Any) {
        // do nothing
    }

    /**
     * Unlike MrLog.json, obj is never handed to Gson, so this does no serialization work and
     * cannot fail on an unserializable object.
     */
    override fun json(obj: Any?) {
        // do nothing
    }
}
