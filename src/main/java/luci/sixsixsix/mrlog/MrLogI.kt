package luci.sixsixsix.mrlog

/**
 * The logger's calls; [MrLog] prints them, [MrLogNoLogs] drops them.
 */
interface MrLogI {
    operator fun invoke(vararg messages: Any)
    fun d(vararg strings: Any)
    fun w(vararg strings: Any)
    fun e(vararg strings: Any)
    fun json(obj: Any?)
}

/**
 * The logger the app calls: [MrLog] while [LOGS_ON], else [MrLogNoLogs].
 */
val L: MrLogI = if (LOGS_ON) MrLog else MrLogNoLogs
