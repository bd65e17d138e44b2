package luci.sixsixsix.powerampache2.presentation.screens.settings

/** Which plugin apps are installed. */
data class PluginsState(
    val isLyricsPluginInstalled: Boolean = false,
    val isInfoPluginInstalled: Boolean = false,
    val isChromecastPluginInstalled: Boolean = false,
    val isAutoPluginInstalled: Boolean = false
)
