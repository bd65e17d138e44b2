/*
 * The three severity levels a log line can be written with.
 */
package luci.sixsixsix.mrlog

enum class LogType {
    DEBUG,
    ERROR,
    WARNING
}
