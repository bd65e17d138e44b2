package luci.sixsixsix.powerampache2.domain.models

/** A sort direction; [order] is the word the server takes. */
enum class SortOrder(val order: String) {
    ASC("asc"),
    DESC("desc")
}

/** The sorting of a playlist's songs, kept in the local settings. */
typealias SortMode = SortOrder
