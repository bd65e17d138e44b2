package luci.sixsixsix.mrlog

import android.util.Log
import com.google.gson.Gson

/**
 * Convenience class-wrapper for printing (shitty AF) Android logs
 */

object MrLog: MrLogI {
    /**
     * Builder for Logs
     */
    private val stringStackBuilder: StringStackBuilder = StringStackBuilder()

    /**
     * Automatic method to show who is calling with file number as well
     */
    private fun getCallingMethod(): String = stringStackBuilder.getCallingMethod(TRACE_START)

    /**
     * Debug shortcut
     *
     * usage MrLog("message1")
     */
    override operator fun invoke(vararg messages: Any) {
        tag("devlog", LogType.DEBUG, messages.toList())
    }

    /**
     * Debug shortcut
     *
     * usage MrLog.d("message1", "message2", ...)
     */
    override fun d(vararg strings: Any) {
        tag("devlog", LogType.DEBUG, strings.toList())
    }

    /**
     * Warning shortcut (yellow)
     *
     * usage MrLog.w("message1", "message2", ...)
     */
    override fun w(vararg strings: Any) {
        tag("devlog", LogType.WARNING, strings.toList())
    }

    /**
     * Error shortcut (red)
     *
     * usage MrLog.e("message1", "message2", ...)
     */
    override fun e(vararg strings: Any) {
        tag("devlog", LogType.ERROR, strings.toList())
    }

    override fun json(obj: Any?) {
        // Gson writes null as the text "null", so the list is never empty and no calling method is
        // logged here.
        tag("devlog", LogType.DEBUG, listOf(Gson().toJson(obj)))
    }

    /**
     * Internal logging logic
     */
    private fun tag(tag: String, logType: LogType, messages: List<Any>) {
        // Any Throwable from building the text, getCallingMethod included, is caught so a
        // formatting failure stays inside the logger. The fallback puts SEPARATOR_DEFAULT after
        // every original message, so an empty call logs only the header line.
        val message = try {
            // with no messages, log the calling method instead
            val messagesToLog = messages.run {
                // TRACE_START is a fixed stack depth, so this call must keep the same number of
                // frames above it.
                if (isEmpty()) listOf(getCallingMethod()) else this
            }
            stringStackBuilder.buildString(messagesToLog)
        } catch (e: Throwable) {
            StringBuilder().apply {
                messages.forEach { mess ->
                    append(mess)
                    append(SEPARATOR_DEFAULT)
                }
            }.toString().run {
                "Mr.Log ERROR logging. Best effort Log:\n${this}"
            }
        }

        // call the correct log
        when(logType) {
            LogType.DEBUG -> Log.d(tag, message)
            LogType.ERROR -> Log.e(tag, message)
            LogType.WARNING -> Log.w(tag, message)
        }
    }
}
