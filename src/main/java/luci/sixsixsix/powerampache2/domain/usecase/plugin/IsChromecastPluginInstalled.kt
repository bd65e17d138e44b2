package luci.sixsixsix.powerampache2.domain.usecase.plugin

import android.content.Context
import luci.sixsixsix.powerampache2.domain.common.PluginConstants

class IsChromecastPluginInstalled(private val context: Context) {
    operator fun invoke(): Boolean = isPackageInstalled(context, PluginConstants.CHROMECAST_PLUGIN_PACKAGE)
}
