package luci.sixsixsix.powerampache2.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import luci.sixsixsix.powerampache2.domain.models.settings.PowerAmpTheme

private val LightColors = lightColorScheme(
    primary = Color(0xFF6B4EA2),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFEBDDFF),
    onPrimaryContainer = Color(0xFF25005A),
    secondary = Color(0xFF645A70),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFEBDDF7),
    onSecondaryContainer = Color(0xFF1F182A),
    tertiary = Color(0xFF7F525D),
    onTertiary = Color.White,
    background = Color(0xFFFFFBFF),
    onBackground = Color(0xFF1D1B1E),
    surface = Color(0xFFFFFBFF),
    onSurface = Color(0xFF1D1B1E),
    surfaceVariant = Color(0xFFE7E0EB),
    onSurfaceVariant = Color(0xFF49454E),
    surfaceContainerLowest = Color(0xFFFFFFFF),
    surfaceContainerLow = Color(0xFFF8F2FA),
    surfaceContainer = Color(0xFFF2ECF4),
    surfaceContainerHigh = Color(0xFFECE6EE),
    surfaceContainerHighest = Color(0xFFE6E1E9),
    outline = Color(0xFF7A757F),
    error = Color(0xFFBA1A1A),
    onError = Color.White
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFFD3BBFF),
    onPrimary = Color(0xFF3B1E71),
    primaryContainer = Color(0xFF533689),
    onPrimaryContainer = Color(0xFFEBDDFF),
    secondary = Color(0xFFCEC2DA),
    onSecondary = Color(0xFF352D40),
    secondaryContainer = Color(0xFF4C4357),
    onSecondaryContainer = Color(0xFFEBDDF7),
    tertiary = Color(0xFFF1B7C5),
    onTertiary = Color(0xFF4A2530),
    background = Color(0xFF1D1B1E),
    onBackground = Color(0xFFE7E1E5),
    surface = Color(0xFF1D1B1E),
    onSurface = Color(0xFFE7E1E5),
    surfaceVariant = Color(0xFF49454E),
    onSurfaceVariant = Color(0xFFCBC4CF),
    surfaceContainerLowest = Color(0xFF0F0D13),
    surfaceContainerLow = Color(0xFF1D1B20),
    surfaceContainer = Color(0xFF211F24),
    surfaceContainerHigh = Color(0xFF2B292F),
    surfaceContainerHighest = Color(0xFF36343A),
    outline = Color(0xFF958F99),
    error = Color(0xFFFFB4AB),
    onError = Color(0xFF690005)
)

/**
 * The app's Material 3 theme: [PowerAmpTheme.SYSTEM] follows the device's dark mode, the others force it.
 */
@Composable
fun PowerAmpache2Theme(
    theme: PowerAmpTheme = PowerAmpTheme.SYSTEM,
    content: @Composable () -> Unit
) {
    val isDark = when (theme) {
        PowerAmpTheme.SYSTEM -> isSystemInDarkTheme()
        PowerAmpTheme.DARK -> true
        PowerAmpTheme.LIGHT -> false
    }
    MaterialTheme(
        colorScheme = if (isDark) DarkColors else LightColors,
        content = content
    )
}
