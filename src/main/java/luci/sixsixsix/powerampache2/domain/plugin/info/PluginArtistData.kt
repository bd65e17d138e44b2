package luci.sixsixsix.powerampache2.domain.plugin.info

/** What the info plugin answers about an artist. */
data class PluginArtistData(
    val id: String,
    val artistName: String,
    val description: String = "",
    val imageUrl: String = "",
    val listeners: Int = 0,
    val playCount: Int = 0,
    val url: String = ""
)
