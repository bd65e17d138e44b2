/*
 * Wraps the content in MaterialTheme with the default dark or light color scheme, chosen from the
 * app setting. SYSTEM follows the device's dark mode, read through isSystemInDarkTheme.
 */
package luci.sixsixsix.powerampache2.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import luci.sixsixsix.powerampache2.domain.models.settings.PowerAmpTheme

@Composable
fun PowerAmpache2Theme(
    theme: PowerAmpTheme,
    content: @Composable () -> Unit
) {
    val isDark = when (theme) {
        PowerAmpTheme.SYSTEM -> isSystemInDarkTheme()
        PowerAmpTheme.DARK -> true
        PowerAmpTheme.LIGHT -> false
    }
    MaterialTheme(colorScheme = if (isDark) darkColorScheme() else lightColorScheme(), content = content)
}
