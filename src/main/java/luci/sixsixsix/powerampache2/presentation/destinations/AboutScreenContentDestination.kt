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

/**
 * The about screen; what it shows travels through the route. versionInfo is a path segment, the
 * two nullable values are query parameters.
 */
object AboutScreenContentDestination : TypedDestination<AboutScreenContentDestination.NavArgs> {

    override val route: String = "about_screen_content/{versionInfo}?serverInfo={serverInfo}&userState={userState}"

    override val baseRoute: String = "about_screen_content"

    data class NavArgs(
        val versionInfo: String,
        val serverInfo: ServerInfo?,
        val userState: User?
    )

    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        invoke(versionInfo, serverInfo, userState)
    }

    operator fun invoke(
        versionInfo: String,
        serverInfo: ServerInfo?,
        userState: User?
    ): Direction =
        Direction(
            baseRoute +
                    "/" +
                    DestinationsStringNavType.serializeValue(
                        "versionInfo",
                        versionInfo
                    ) +
                    "?" +
                    "serverInfo" +
                    "=" + serverInfoNavType.serializeValue(value = serverInfo) +
                    "&" +
                    "userState" +
                    "=" + userNavType.serializeValue(value = userState),
        )

    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(
                    name = "versionInfo",
                    builder = { type = DestinationsStringNavType }),
                navArgument(
                    name = "serverInfo",
                    builder = {
                        type = serverInfoNavType
                        nullable = true
                    }),
                navArgument(
                    name = "userState",
                    builder = {
                        type = userNavType
                        nullable = true
                    }),
            )
        }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        AboutScreenContent(
            versionInfo = navArgs.versionInfo,
            serverInfo = navArgs.serverInfo,
            userState = navArgs.userState,
            onBackClick = { destinationsNavigator.navigateUp() }
        )
    }

    override fun argsFrom(bundle: Bundle?): NavArgs =
        NavArgs(
            versionInfo = DestinationsStringNavType.safeGet(
                bundle = bundle,
                key = "versionInfo"
            ) ?: throw RuntimeException("'versionInfo' argument is mandatory, but was not present!"),
            serverInfo = serverInfoNavType.safeGet(
                bundle = bundle,
                key = "serverInfo"
            ),
            userState = userNavType.safeGet(
                bundle = bundle,
                key = "userState"
            ),
        )

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs =
        NavArgs(
            versionInfo = DestinationsStringNavType.get(
                savedStateHandle = savedStateHandle,
                key = "versionInfo"
            ) ?: throw RuntimeException("'versionInfo' argument is mandatory, but was not present!"),
            serverInfo = serverInfoNavType.get(
                savedStateHandle = savedStateHandle,
                key = "serverInfo"
            ),
            userState = userNavType.get(
                savedStateHandle = savedStateHandle,
                key = "userState"
            ),
        )
}
