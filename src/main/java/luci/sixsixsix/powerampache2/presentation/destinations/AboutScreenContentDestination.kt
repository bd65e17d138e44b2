/*
 * Describes the navigation destination for the about screen: a route with versionInfo as a path
 * segment and serverInfo and userState as nullable query values, the nav types of those arguments,
 * and how to read them back. The invoke overloads build a Direction string from typed values. The
 * argsFrom overloads rebuild NavArgs from a Bundle or a SavedStateHandle, and Content hands those
 * NavArgs to AboutScreenContent. The route template, the names in arguments, the string invoke
 * builds and the keys argsFrom reads all use the same three names, and they must stay in step or
 * an argument is lost.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.User
import luci.sixsixsix.powerampache2.presentation.navtype.serverInfoNavType
import luci.sixsixsix.powerampache2.presentation.navtype.userNavType
import luci.sixsixsix.powerampache2.presentation.screens.settings.AboutScreenContent

object AboutScreenContentDestination : TypedDestination<AboutScreenContentDestination.NavArgs> {

    override val baseRoute: String = "about_screen_content"

    /**
     * The template the navigation graph matches: {versionInfo} is a required path segment, while
     * the two nullable values sit in the query part.
     */
    override val route: String = baseRoute +
            "/{versionInfo}?serverInfo={serverInfo}&userState={userState}"

    operator fun invoke(
        versionInfo: String,
        serverInfo: ServerInfo?,
        userState: User?,
    ): Direction = Direction(
        "$baseRoute/${DestinationsStringNavType.serializeValue("versionInfo", versionInfo)}" +
                "?serverInfo=${serverInfoNavType.serializeValue(serverInfo)}" +
                "&userState=${userNavType.serializeValue(userState)}",
    )

    /**
     * Delegates to the three-value invoke, so both ways of navigating here yield the same route
     * string.
     */
    override operator fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        AboutScreenContentDestination(
            versionInfo = versionInfo,
            serverInfo = serverInfo,
            userState = userState,
        )
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("versionInfo") {
                type = DestinationsStringNavType
            },
            navArgument("serverInfo") {
                type = serverInfoNavType
                nullable = true
            },
            navArgument("userState") {
                type = userNavType
                nullable = true
            }
        )

    data class NavArgs(
        val versionInfo: String,
        val serverInfo: ServerInfo?,
        val userState: User?,
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        AboutScreenContent(
            versionInfo = navArgs.versionInfo,
            serverInfo = navArgs.serverInfo,
            userState = navArgs.userState,
            onBackClick = { destinationsNavigator.navigateUp() }
        )
    }

    /**
     * Only versionInfo is checked and throws when absent; the two nullable fields take whatever
     * safeGet returns for their keys.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs = NavArgs(
        versionInfo = DestinationsStringNavType.safeGet(bundle, "versionInfo")
            ?: throw RuntimeException("'versionInfo' argument is mandatory, but was not present!"),
        serverInfo = serverInfoNavType.safeGet(bundle, "serverInfo"),
        userState = userNavType.safeGet(bundle, "userState"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs = NavArgs(
        versionInfo = DestinationsStringNavType.get(savedStateHandle, "versionInfo")
            ?: throw RuntimeException("'versionInfo' argument is mandatory, but was not present!"),
        serverInfo = serverInfoNavType.get(savedStateHandle, "serverInfo"),
        userState = userNavType.get(savedStateHandle, "userState"),
    )
}
