/*
 * Declares the Ampache user preferences screen as a destination with no arguments, whose route is
 * only its base name, and renders that screen with the navigator.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

import luci.sixsixsix.powerampache2.presentation.screens.settings.ampache_preferences.AmpacheUserPreferencesScreen

object AmpacheUserPreferencesScreenDestination : DirectionDestination {

    override val baseRoute: String = "ampache_user_preferences_screen"

    override val route: String = baseRoute

    /**
     * With no arguments to encode, the destination itself serves as its Direction.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        AmpacheUserPreferencesScreen(
            destinationsNavigator,
        )
    }
}
