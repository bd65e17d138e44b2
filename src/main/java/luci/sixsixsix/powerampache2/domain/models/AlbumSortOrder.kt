package luci.sixsixsix.powerampache2.domain.models

/** The fields the albums list can be sorted by; [serverField] is the server's name for each. */
enum class AlbumSortOrder(val serverField: String) {
    NAME("name"),
    YEAR("year"),
    ARTIST("artist"),
    RATING("rating"),
    AVERAGE_RATING("rating_average")
}
