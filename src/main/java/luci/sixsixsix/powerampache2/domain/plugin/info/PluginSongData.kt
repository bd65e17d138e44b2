package luci.sixsixsix.powerampache2.domain.plugin.info

/** What the info plugin answers about a song. */
data class PluginSongData(
    val title: String,
    val artistName: String,
    val albumName: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val listeners: Int = 0,
    val playCount: Int = 0,
    val url: String = ""
)
