/*
 * Maps the settings screen onto a navigation route whose 28 values travel as URL text. The 24
 * required values are path segments, and the four nullable ones (userState, serverInfo,
 * endTimeStr, currentFolderUriStr) are query parameters. Callers get a Direction from either
 * invoke, which serializes every value with its nav type in route order. The navigation host
 * parses that text back using arguments, argsFrom turns a Bundle or SavedStateHandle into NavArgs,
 * and Content passes those values plus container-supplied callbacks to SettingsScreenContent.
 * Adding a setting means editing route, both invoke overloads, arguments, both argsFrom methods
 * and Content, all under one key name.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.User
import luci.sixsixsix.powerampache2.domain.models.settings.PowerAmpTheme
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality
import luci.sixsixsix.powerampache2.presentation.navtype.powerAmpThemeNavType
import luci.sixsixsix.powerampache2.presentation.navtype.serverInfoNavType
import luci.sixsixsix.powerampache2.presentation.navtype.streamingQualityNavType
import luci.sixsixsix.powerampache2.presentation.navtype.userNavType
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsScreenContent

/**
 * A single shared instance that holds no mutable state: route and baseRoute are fixed strings, and
 * arguments is rebuilt on every read. The NavArgs type parameter is what fixes the return type of
 * both argsFrom methods and the type of navArgs inside Content. Because of that, a field added to
 * NavArgs forces a matching value in both argsFrom methods, but nothing here forces route, invoke
 * or arguments to change with it.
 */
object SettingsScreenContentDestination : TypedDestination<SettingsScreenContentDestination.NavArgs> {

    /**
     * The pattern that incoming routes are matched against. Each {name} has to equal a navArgument
     * name below and a key read in argsFrom; otherwise a required value never reaches the
     * arguments and argsFrom throws for it. Required values sit in the path, so a route text
     * missing one of them cannot match. The four nullable values are query parameters and may be
     * absent. Segment order here is the order invoke writes them, not NavArgs field order:
     * endTimeStr lies between sleepTimerMins and sleepTimerWaitSongEnd in NavArgs, but here it is
     * a query parameter at the end.
     */
    override val route: String = "settings_screen_content/{versionInfo}/{remoteLoggingEnabled}/{hideDonationButtons}/{isNormalizeVolumeEnabled}/{isMonoAudioEnabled}/{isSmartDownloadsEnabled}/{isAutoCheckUpdatesEnabled}/{isOfflineModeEnabled}/{isDownloadAfterPlayEnabled}/{isDownloadFavouriteAfterPlayEnabled}/{isDownloadSdCard}/{powerAmpTheme}/{streamingQuality}/{backBuffer}/{minBuffer}/{maxBuffer}/{cache}/{bufferForPlayback}/{bufferForPlaybackAfterRebuffer}/{isUseOkHttpPlayer}/{targetBufferBytes}/{sleepTimerMins}/{sleepTimerWaitSongEnd}/{isPrioritizeTimeOverSizeThresholds}?userState={userState}&serverInfo={serverInfo}&endTimeStr={endTimeStr}&currentFolderUriStr={currentFolderUriStr}"

    /**
     * The route prefix without placeholders. Every Direction built by invoke starts with it, so it
     * must stay equal to the text before the first "/" in route. If the two drift apart, built
     * routes no longer match the pattern, and navigating to them finds no destination.
     */
    override val baseRoute: String = "settings_screen_content"

    /**
     * One settings snapshot as typed values, in the same order as the operator invoke's
     * parameters. Only userState, serverInfo, endTimeStr and currentFolderUriStr are nullable.
     * These are the only fields declared nullable in arguments and the only ones argsFrom reads
     * without a mandatory check. Making another field nullable here without changing both of those
     * places would leave argsFrom throwing for a value the type allows to be null.
     */
    data class NavArgs(
        val userState: User?,
        val serverInfo: ServerInfo?,
        val versionInfo: String,
        val remoteLoggingEnabled: Boolean,
        val hideDonationButtons: Boolean,
        val isNormalizeVolumeEnabled: Boolean,
        val isMonoAudioEnabled: Boolean,
        val isSmartDownloadsEnabled: Boolean,
        val isAutoCheckUpdatesEnabled: Boolean,
        val isOfflineModeEnabled: Boolean,
        val isDownloadAfterPlayEnabled: Boolean,
        val isDownloadFavouriteAfterPlayEnabled: Boolean,
        val isDownloadSdCard: Boolean,
        val powerAmpTheme: PowerAmpTheme,
        val streamingQuality: StreamingQuality,
        val backBuffer: Int,
        val minBuffer: Int,
        val maxBuffer: Int,
        val cache: Int,
        val bufferForPlayback: Int,
        val bufferForPlaybackAfterRebuffer: Int,
        val isUseOkHttpPlayer: Boolean,
        val targetBufferBytes: Int,
        val sleepTimerMins: Int,
        val endTimeStr: String?,
        val sleepTimerWaitSongEnd: Boolean,
        val isPrioritizeTimeOverSizeThresholds: Boolean,
        val currentFolderUriStr: String?
    )

    /**
     * Lets code that already holds a NavArgs, for example one rebuilt by argsFrom, navigate again
     * without spelling out all 28 values. The result is whatever the operator invoke below
     * produces for the same values, so both overloads always yield the same route text.
     */
    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        /**
         * Values are passed by position and resolved against navArgs's properties through with.
         * This list must therefore follow the operator invoke's parameter order, not the route
         * order. Many neighbours share a type (ten Booleans in a row, then six Ints), so swapping
         * two names still compiles and silently exchanges those two settings in the route.
         */
        invoke(
            userState,
            serverInfo,
            versionInfo,
            remoteLoggingEnabled,
            hideDonationButtons,
            isNormalizeVolumeEnabled,
            isMonoAudioEnabled,
            isSmartDownloadsEnabled,
            isAutoCheckUpdatesEnabled,
            isOfflineModeEnabled,
            isDownloadAfterPlayEnabled,
            isDownloadFavouriteAfterPlayEnabled,
            isDownloadSdCard,
            powerAmpTheme,
            streamingQuality,
            backBuffer,
            minBuffer,
            maxBuffer,
            cache,
            bufferForPlayback,
            bufferForPlaybackAfterRebuffer,
            isUseOkHttpPlayer,
            targetBufferBytes,
            sleepTimerMins,
            endTimeStr,
            sleepTimerWaitSongEnd,
            isPrioritizeTimeOverSizeThresholds,
            currentFolderUriStr
        )
    }

    /**
     * Builds the route text by appending each value's serialized form in the exact placeholder
     * order of route. It writes baseRoute, then 24 path segments each preceded by "/", then "?"
     * and four name=value query pairs joined by "&". Placement is decided by this string
     * expression, not by the parameter order. For example, with versionInfo serialized as V and
     * the next two Booleans as B1 and B2, the text begins "settings_screen_content/V/B1/B2/". Each
     * query name and "=" is always written, even when its value is null. The null form is left to
     * the nav type's serializeValue, which for strings also receives the argument name.
     */
    operator fun invoke(
        userState: User?,
        serverInfo: ServerInfo?,
        versionInfo: String,
        remoteLoggingEnabled: Boolean,
        hideDonationButtons: Boolean,
        isNormalizeVolumeEnabled: Boolean,
        isMonoAudioEnabled: Boolean,
        isSmartDownloadsEnabled: Boolean,
        isAutoCheckUpdatesEnabled: Boolean,
        isOfflineModeEnabled: Boolean,
        isDownloadAfterPlayEnabled: Boolean,
        isDownloadFavouriteAfterPlayEnabled: Boolean,
        isDownloadSdCard: Boolean,
        powerAmpTheme: PowerAmpTheme,
        streamingQuality: StreamingQuality,
        backBuffer: Int,
        minBuffer: Int,
        maxBuffer: Int,
        cache: Int,
        bufferForPlayback: Int,
        bufferForPlaybackAfterRebuffer: Int,
        isUseOkHttpPlayer: Boolean,
        targetBufferBytes: Int,
        sleepTimerMins: Int,
        endTimeStr: String?,
        sleepTimerWaitSongEnd: Boolean,
        isPrioritizeTimeOverSizeThresholds: Boolean,
        currentFolderUriStr: String?
    ): Direction =
        Direction(
            baseRoute +
                    "/" +
                    DestinationsStringNavType.serializeValue(
                        "versionInfo",
                        versionInfo
                    ) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = remoteLoggingEnabled) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = hideDonationButtons) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isNormalizeVolumeEnabled) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isMonoAudioEnabled) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isSmartDownloadsEnabled) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isAutoCheckUpdatesEnabled) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isOfflineModeEnabled) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isDownloadAfterPlayEnabled) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isDownloadFavouriteAfterPlayEnabled) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isDownloadSdCard) +
                    "/" +
                    powerAmpThemeNavType.serializeValue(value = powerAmpTheme) +
                    "/" +
                    streamingQualityNavType.serializeValue(value = streamingQuality) +
                    "/" +
                    DestinationsIntNavType.serializeValue(value = backBuffer) +
                    "/" +
                    DestinationsIntNavType.serializeValue(value = minBuffer) +
                    "/" +
                    DestinationsIntNavType.serializeValue(value = maxBuffer) +
                    "/" +
                    DestinationsIntNavType.serializeValue(value = cache) +
                    "/" +
                    DestinationsIntNavType.serializeValue(value = bufferForPlayback) +
                    "/" +
                    DestinationsIntNavType.serializeValue(value = bufferForPlaybackAfterRebuffer) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isUseOkHttpPlayer) +
                    "/" +
                    DestinationsIntNavType.serializeValue(value = targetBufferBytes) +
                    "/" +
                    DestinationsIntNavType.serializeValue(value = sleepTimerMins) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = sleepTimerWaitSongEnd) +
                    "/" +
                    DestinationsBooleanNavType.serializeValue(value = isPrioritizeTimeOverSizeThresholds) +
                    "?" +
                    "userState" +
                    "=" + userNavType.serializeValue(value = userState) +
                    "&" +
                    "serverInfo" +
                    "=" + serverInfoNavType.serializeValue(value = serverInfo) +
                    "&" +
                    "endTimeStr" +
                    "=" +
                    DestinationsStringNavType.serializeValue(
                        "endTimeStr",
                        endTimeStr
                    ) +
                    "&" +
                    "currentFolderUriStr" +
                    "=" +
                    DestinationsStringNavType.serializeValue(
                        "currentFolderUriStr",
                        currentFolderUriStr
                    ),
        )

    /**
     * Tells the navigation host, per placeholder name, which nav type parses each text value back
     * and whether it may be null. A value has to be read by the same nav type that wrote it in
     * invoke. For example, powerAmpTheme is written by powerAmpThemeNavType, and only that type
     * can turn its text back into a PowerAmpTheme. Only the four query values are marked nullable,
     * matching route and the unchecked reads in argsFrom.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            // Entries are matched to placeholders by name, so this list's order (nullable objects
            // first, endTimeStr among the path values) does not have to mirror route or NavArgs.
            // What must agree is each name and each type. A misspelt name here leaves the
            // placeholder without a declared type, and the value is then not parsed by the
            // intended nav type.
            return listOf(
                navArgument(
                    name = "userState",
                    builder = {
                        type = userNavType
                        nullable = true
                    }),
                navArgument(
                    name = "serverInfo",
                    builder = {
                        type = serverInfoNavType
                        nullable = true
                    }),
                navArgument(
                    name = "versionInfo",
                    builder = { type = DestinationsStringNavType }),
                navArgument(
                    name = "remoteLoggingEnabled",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "hideDonationButtons",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "isNormalizeVolumeEnabled",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "isMonoAudioEnabled",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "isSmartDownloadsEnabled",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "isAutoCheckUpdatesEnabled",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "isOfflineModeEnabled",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "isDownloadAfterPlayEnabled",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "isDownloadFavouriteAfterPlayEnabled",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "isDownloadSdCard",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "powerAmpTheme",
                    builder = { type = powerAmpThemeNavType }),
                navArgument(
                    name = "streamingQuality",
                    builder = { type = streamingQualityNavType }),
                navArgument(
                    name = "backBuffer",
                    builder = { type = DestinationsIntNavType }),
                navArgument(
                    name = "minBuffer",
                    builder = { type = DestinationsIntNavType }),
                navArgument(
                    name = "maxBuffer",
                    builder = { type = DestinationsIntNavType }),
                navArgument(
                    name = "cache",
                    builder = { type = DestinationsIntNavType }),
                navArgument(
                    name = "bufferForPlayback",
                    builder =
                        { type = DestinationsIntNavType }),
                navArgument(
                    name = "bufferForPlaybackAfterRebuffer",
                    builder =
                        { type = DestinationsIntNavType }),
                navArgument(
                    name = "isUseOkHttpPlayer",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "targetBufferBytes",
                    builder =
                        { type = DestinationsIntNavType }),
                navArgument(
                    name = "sleepTimerMins",
                    builder = { type = DestinationsIntNavType }),
                navArgument(
                    name = "endTimeStr",
                    builder = {
                        type = DestinationsStringNavType
                        nullable = true
                    }),
                navArgument(
                    name = "sleepTimerWaitSongEnd",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "isPrioritizeTimeOverSizeThresholds",
                    builder =
                        { type = DestinationsBooleanNavType }),
                navArgument(
                    name = "currentFolderUriStr",
                    builder =
                        {
                            type = DestinationsStringNavType
                            nullable = true
                        }),
            )
        }

    /**
     * The composable the navigation host shows for this destination. Inside DestinationScope,
     * navArgs is the NavArgs for the current back-stack entry, rebuilt through argsFrom. Every
     * value read below therefore already passed the mandatory checks there.
     */
    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Built once per composition of this destination. Each require below looks up one value in
        // it by the type its argument position expects. Whatever buildDependencies registers
        // decides which callbacks the screen actually receives.
        val dependencyContainer = buildDependencies()
        // The named arguments must appear in SettingsScreenContent's own parameter order. Kotlin
        // allows positional arguments after named ones only when every named one is in its
        // declared position. The trailing require() calls are positional, and each one's type is
        // inferred from the screen parameter at that position. Inserting, removing or reordering a
        // screen parameter therefore changes which type each require looks up without any edit
        // here, and a type the container lacks cannot be supplied.
        SettingsScreenContent(
            userState = navArgs.userState,
            serverInfo = navArgs.serverInfo,
            versionInfo = navArgs.versionInfo,
            remoteLoggingEnabled = navArgs.remoteLoggingEnabled,
            hideDonationButtons = navArgs.hideDonationButtons,
            isNormalizeVolumeEnabled = navArgs.isNormalizeVolumeEnabled,
            isMonoAudioEnabled = navArgs.isMonoAudioEnabled,
            isSmartDownloadsEnabled = navArgs.isSmartDownloadsEnabled,
            isAutoCheckUpdatesEnabled = navArgs.isAutoCheckUpdatesEnabled,
            isOfflineModeEnabled = navArgs.isOfflineModeEnabled,
            isDownloadAfterPlayEnabled = navArgs.isDownloadAfterPlayEnabled,
            isDownloadFavouriteAfterPlayEnabled = navArgs.isDownloadFavouriteAfterPlayEnabled,
            isDownloadSdCard = navArgs.isDownloadSdCard,
            powerAmpTheme = navArgs.powerAmpTheme,
            streamingQuality = navArgs.streamingQuality,
            backBuffer = navArgs.backBuffer,
            minBuffer = navArgs.minBuffer,
            maxBuffer = navArgs.maxBuffer,
            cache = navArgs.cache,
            bufferForPlayback = navArgs.bufferForPlayback,
            bufferForPlaybackAfterRebuffer = navArgs.bufferForPlaybackAfterRebuffer,
            isUseOkHttpPlayer = navArgs.isUseOkHttpPlayer,
            targetBufferBytes = navArgs.targetBufferBytes,
            sleepTimerMins = navArgs.sleepTimerMins,
            endTimeStr = navArgs.endTimeStr,
            sleepTimerWaitSongEnd = navArgs.sleepTimerWaitSongEnd,
            isPrioritizeTimeOverSizeThresholds = navArgs.isPrioritizeTimeOverSizeThresholds,
            currentFolderUriStr = navArgs.currentFolderUriStr,
            // the screen's callbacks are all supplied by the dependencies container
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require()
        )
    }

    /**
     * Rebuilds NavArgs from a Bundle, reading each key with the nav type that serialized it. A
     * null result is kept for the four nullable fields. For every other field it becomes a
     * RuntimeException naming the key. Named arguments are evaluated in the order written. So with
     * a bundle that lacks all keys, userState and serverInfo become null and the first exception
     * names versionInfo, before any Boolean is read. The SavedStateHandle overload below must keep
     * the same keys, nav types and mandatory checks.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs =
        NavArgs(
            userState = userNavType.safeGet(
                bundle = bundle,
                key = "userState"
            ),
            serverInfo = serverInfoNavType.safeGet(
                bundle = bundle,
                key = "serverInfo"
            ),
            versionInfo = DestinationsStringNavType.safeGet(
                bundle = bundle,
                key = "versionInfo"
            ) ?: throw RuntimeException("'versionInfo' argument is mandatory, but was not present!"),
            remoteLoggingEnabled = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "remoteLoggingEnabled"
            ) ?: throw RuntimeException("'remoteLoggingEnabled' argument is mandatory, but was not present!"),
            hideDonationButtons = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "hideDonationButtons"
            ) ?: throw RuntimeException("'hideDonationButtons' argument is mandatory, but was not present!"),
            isNormalizeVolumeEnabled = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isNormalizeVolumeEnabled"
            ) ?: throw RuntimeException("'isNormalizeVolumeEnabled' argument is mandatory, but was not present!"),
            isMonoAudioEnabled = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isMonoAudioEnabled"
            ) ?: throw RuntimeException("'isMonoAudioEnabled' argument is mandatory, but was not present!"),
            isSmartDownloadsEnabled = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isSmartDownloadsEnabled"
            ) ?: throw RuntimeException("'isSmartDownloadsEnabled' argument is mandatory, but was not present!"),
            isAutoCheckUpdatesEnabled = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isAutoCheckUpdatesEnabled"
            ) ?: throw RuntimeException("'isAutoCheckUpdatesEnabled' argument is mandatory, but was not present!"),
            isOfflineModeEnabled = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isOfflineModeEnabled"
            ) ?: throw RuntimeException("'isOfflineModeEnabled' argument is mandatory, but was not present!"),
            isDownloadAfterPlayEnabled = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isDownloadAfterPlayEnabled"
            ) ?: throw RuntimeException("'isDownloadAfterPlayEnabled' argument is mandatory, but was not present!"),
            isDownloadFavouriteAfterPlayEnabled = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isDownloadFavouriteAfterPlayEnabled"
            ) ?: throw RuntimeException("'isDownloadFavouriteAfterPlayEnabled' argument is mandatory, but was not present!"),
            isDownloadSdCard = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isDownloadSdCard"
            ) ?: throw RuntimeException("'isDownloadSdCard' argument is mandatory, but was not present!"),
            powerAmpTheme = powerAmpThemeNavType.safeGet(
                bundle = bundle,
                key = "powerAmpTheme"
            ) ?: throw RuntimeException("'powerAmpTheme' argument is mandatory, but was not present!"),
            streamingQuality = streamingQualityNavType.safeGet(
                bundle = bundle,
                key = "streamingQuality"
            ) ?: throw RuntimeException("'streamingQuality' argument is mandatory, but was not present!"),
            backBuffer = DestinationsIntNavType.safeGet(bundle = bundle, key = "backBuffer")
                ?: throw RuntimeException("'backBuffer' argument is mandatory, but was not present!"),
            minBuffer = DestinationsIntNavType.safeGet(bundle = bundle, key = "minBuffer")
                ?: throw RuntimeException("'minBuffer' argument is mandatory, but was not present!"),
            maxBuffer = DestinationsIntNavType.safeGet(bundle = bundle, key = "maxBuffer")
                ?: throw RuntimeException("'maxBuffer' argument is mandatory, but was not present!"),
            cache = DestinationsIntNavType.safeGet(bundle = bundle, key = "cache")
                ?: throw RuntimeException("'cache' argument is mandatory, but was not present!"),
            bufferForPlayback = DestinationsIntNavType.safeGet(
                bundle = bundle,
                key = "bufferForPlayback"
            ) ?: throw RuntimeException("'bufferForPlayback' argument is mandatory, but was not present!"),
            bufferForPlaybackAfterRebuffer = DestinationsIntNavType.safeGet(
                bundle = bundle,
                key = "bufferForPlaybackAfterRebuffer"
            ) ?: throw RuntimeException("'bufferForPlaybackAfterRebuffer' argument is mandatory, but was not present!"),
            isUseOkHttpPlayer = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isUseOkHttpPlayer"
            ) ?: throw RuntimeException("'isUseOkHttpPlayer' argument is mandatory, but was not present!"),
            targetBufferBytes = DestinationsIntNavType.safeGet(
                bundle = bundle,
                key = "targetBufferBytes"
            ) ?: throw RuntimeException("'targetBufferBytes' argument is mandatory, but was not present!"),
            sleepTimerMins = DestinationsIntNavType.safeGet(
                bundle = bundle,
                key = "sleepTimerMins"
            ) ?: throw RuntimeException("'sleepTimerMins' argument is mandatory, but was not present!"),
            endTimeStr = DestinationsStringNavType.safeGet(
                bundle = bundle,
                key = "endTimeStr"
            ),
            sleepTimerWaitSongEnd = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "sleepTimerWaitSongEnd"
            ) ?: throw RuntimeException("'sleepTimerWaitSongEnd' argument is mandatory, but was not present!"),
            isPrioritizeTimeOverSizeThresholds = DestinationsBooleanNavType.safeGet(
                bundle = bundle,
                key = "isPrioritizeTimeOverSizeThresholds"
            ) ?: throw RuntimeException("'isPrioritizeTimeOverSizeThresholds' argument is mandatory, but was not present!"),
            currentFolderUriStr = DestinationsStringNavType.safeGet(
                bundle = bundle,
                key = "currentFolderUriStr"
            ),
        )


    /**
     * The same mapping as the Bundle overload, reading from a SavedStateHandle instead, such as
     * the one a ViewModel receives. Key names, nav types and which fields may be null must match
     * the Bundle version field for field. Otherwise the screen and code reading the handle could
     * see different values, or only one of them would throw for a missing key. Here too,
     * endTimeStr and currentFolderUriStr, like userState and serverInfo, may come back null
     * without error.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs =
        NavArgs(
            userState = userNavType.get(
                savedStateHandle = savedStateHandle,
                key = "userState"
            ),
            serverInfo = serverInfoNavType.get(
                savedStateHandle = savedStateHandle,
                key = "serverInfo"
            ),
            versionInfo = DestinationsStringNavType.get(
                savedStateHandle = savedStateHandle,
                key = "versionInfo"
            ) ?: throw RuntimeException("'versionInfo' argument is mandatory, but was not present!"),
            remoteLoggingEnabled = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "remoteLoggingEnabled"
            ) ?: throw RuntimeException("'remoteLoggingEnabled' argument is mandatory, but was not present!"),
            hideDonationButtons = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "hideDonationButtons"
            ) ?: throw RuntimeException("'hideDonationButtons' argument is mandatory, but was not present!"),
            isNormalizeVolumeEnabled = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isNormalizeVolumeEnabled"
            ) ?: throw RuntimeException("'isNormalizeVolumeEnabled' argument is mandatory, but was not present!"),
            isMonoAudioEnabled = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isMonoAudioEnabled"
            ) ?: throw RuntimeException("'isMonoAudioEnabled' argument is mandatory, but was not present!"),
            isSmartDownloadsEnabled = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isSmartDownloadsEnabled"
            ) ?: throw RuntimeException("'isSmartDownloadsEnabled' argument is mandatory, but was not present!"),
            isAutoCheckUpdatesEnabled = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isAutoCheckUpdatesEnabled"
            ) ?: throw RuntimeException("'isAutoCheckUpdatesEnabled' argument is mandatory, but was not present!"),
            isOfflineModeEnabled = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isOfflineModeEnabled"
            ) ?: throw RuntimeException("'isOfflineModeEnabled' argument is mandatory, but was not present!"),
            isDownloadAfterPlayEnabled = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isDownloadAfterPlayEnabled"
            ) ?: throw RuntimeException("'isDownloadAfterPlayEnabled' argument is mandatory, but was not present!"),
            isDownloadFavouriteAfterPlayEnabled = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isDownloadFavouriteAfterPlayEnabled"
            ) ?: throw RuntimeException("'isDownloadFavouriteAfterPlayEnabled' argument is mandatory, but was not present!"),
            isDownloadSdCard = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isDownloadSdCard"
            ) ?: throw RuntimeException("'isDownloadSdCard' argument is mandatory, but was not present!"),
            powerAmpTheme = powerAmpThemeNavType.get(
                savedStateHandle = savedStateHandle,
                key = "powerAmpTheme"
            ) ?: throw RuntimeException("'powerAmpTheme' argument is mandatory, but was not present!"),
            streamingQuality = streamingQualityNavType.get(
                savedStateHandle = savedStateHandle,
                key = "streamingQuality"
            ) ?: throw RuntimeException("'streamingQuality' argument is mandatory, but was not present!"),
            backBuffer = DestinationsIntNavType.get(savedStateHandle = savedStateHandle, key = "backBuffer")
                ?: throw RuntimeException("'backBuffer' argument is mandatory, but was not present!"),
            minBuffer = DestinationsIntNavType.get(savedStateHandle = savedStateHandle, key = "minBuffer")
                ?: throw RuntimeException("'minBuffer' argument is mandatory, but was not present!"),
            maxBuffer = DestinationsIntNavType.get(savedStateHandle = savedStateHandle, key = "maxBuffer")
                ?: throw RuntimeException("'maxBuffer' argument is mandatory, but was not present!"),
            cache = DestinationsIntNavType.get(savedStateHandle = savedStateHandle, key = "cache")
                ?: throw RuntimeException("'cache' argument is mandatory, but was not present!"),
            bufferForPlayback = DestinationsIntNavType.get(
                savedStateHandle = savedStateHandle,
                key = "bufferForPlayback"
            ) ?: throw RuntimeException("'bufferForPlayback' argument is mandatory, but was not present!"),
            bufferForPlaybackAfterRebuffer = DestinationsIntNavType.get(
                savedStateHandle = savedStateHandle,
                key = "bufferForPlaybackAfterRebuffer"
            ) ?: throw RuntimeException("'bufferForPlaybackAfterRebuffer' argument is mandatory, but was not present!"),
            isUseOkHttpPlayer = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isUseOkHttpPlayer"
            ) ?: throw RuntimeException("'isUseOkHttpPlayer' argument is mandatory, but was not present!"),
            targetBufferBytes = DestinationsIntNavType.get(
                savedStateHandle = savedStateHandle,
                key = "targetBufferBytes"
            ) ?: throw RuntimeException("'targetBufferBytes' argument is mandatory, but was not present!"),
            sleepTimerMins = DestinationsIntNavType.get(
                savedStateHandle = savedStateHandle,
                key = "sleepTimerMins"
            ) ?: throw RuntimeException("'sleepTimerMins' argument is mandatory, but was not present!"),
            endTimeStr = DestinationsStringNavType.get(
                savedStateHandle = savedStateHandle,
                key = "endTimeStr"
            ),
            sleepTimerWaitSongEnd = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "sleepTimerWaitSongEnd"
            ) ?: throw RuntimeException("'sleepTimerWaitSongEnd' argument is mandatory, but was not present!"),
            isPrioritizeTimeOverSizeThresholds = DestinationsBooleanNavType.get(
                savedStateHandle = savedStateHandle,
                key = "isPrioritizeTimeOverSizeThresholds"
            ) ?: throw RuntimeException("'isPrioritizeTimeOverSizeThresholds' argument is mandatory, but was not present!"),
            currentFolderUriStr = DestinationsStringNavType.get(
                savedStateHandle = savedStateHandle,
                key = "currentFolderUriStr"
            ),
        )
}
