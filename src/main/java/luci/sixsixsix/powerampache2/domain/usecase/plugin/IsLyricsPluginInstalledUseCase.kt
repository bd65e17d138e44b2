package luci.sixsixsix.powerampache2.domain.usecase.plugin

import android.content.Context
import luci.sixsixsix.powerampache2.domain.common.PluginConstants

class IsLyricsPluginInstalledUseCase(private val context: Context) {
    operator fun invoke(): Boolean = isPackageInstalled(context, PluginConstants.LYRICS_PLUGIN_PACKAGE)
}
