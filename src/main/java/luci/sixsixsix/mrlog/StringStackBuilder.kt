package luci.sixsixsix.mrlog

/**
 * Builds the text of a log line.
 */
class StringStackBuilder {

    /**
     * "class.method(file:line)" of the frame [traceStart] levels up the stack from this call.
     */
    fun getCallingMethod(traceStart: Int): String =
        Thread.currentThread().stackTrace[traceStart].run { "$className.$methodName($fileName:$lineNumber)" }

    /**
     * The messages joined by [SEPARATOR_DEFAULT]; an empty message shows as [EMPTY_MESSAGE], a null one as [NULL_MESSAGE].
     */
    fun buildString(messages: List<Any?>): String = messages.joinToString(SEPARATOR_DEFAULT) {
        when {
            it == null -> NULL_MESSAGE
            it.toString().isEmpty() -> EMPTY_MESSAGE
            else -> it.toString()
        }
    }
}
