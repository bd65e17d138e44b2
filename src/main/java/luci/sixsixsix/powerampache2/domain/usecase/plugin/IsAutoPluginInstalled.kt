package luci.sixsixsix.powerampache2.domain.usecase.plugin

import android.content.Context
import luci.sixsixsix.powerampache2.domain.common.PluginConstants

class IsAutoPluginInstalled(private val context: Context) {
    operator fun invoke(): Boolean = isPackageInstalled(context, PluginConstants.AUTO_PLUGIN_PACKAGE)
}
