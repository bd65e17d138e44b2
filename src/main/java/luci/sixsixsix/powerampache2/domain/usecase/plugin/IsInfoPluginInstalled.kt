package luci.sixsixsix.powerampache2.domain.usecase.plugin

import android.content.Context
import luci.sixsixsix.powerampache2.domain.common.PluginConstants

class IsInfoPluginInstalled(private val context: Context) {
    operator fun invoke(): Boolean = isPackageInstalled(context, PluginConstants.INFO_PLUGIN_PACKAGE)
}
