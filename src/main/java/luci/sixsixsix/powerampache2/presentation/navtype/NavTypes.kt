/*
 * Holds one shared nav type instance per model that travels between screens as a route argument,
 * each built on the library's parcelable serializer for that model's class, plus a String
 * extension over the library's route encoder. Destinations refer to these values, as the about
 * screen's route does with serverInfoNavType and userNavType, rather than making their own.
 */
package luci.sixsixsix.powerampache2.presentation.navtype

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.User
import luci.sixsixsix.powerampache2.domain.models.settings.PowerAmpTheme
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality

/**
 * The Class passed in tells each serializer which parcelable type it reads back.
 */
val albumNavType = AlbumNavType(DefaultParcelableNavTypeSerializer(Album::class.java))
val artistNavType = ArtistNavType(DefaultParcelableNavTypeSerializer(Artist::class.java))
val playlistNavType = PlaylistNavType(DefaultParcelableNavTypeSerializer(Playlist::class.java))
val powerAmpThemeNavType = PowerAmpThemeNavType(DefaultParcelableNavTypeSerializer(PowerAmpTheme::class.java))
val serverInfoNavType = ServerInfoNavType(DefaultParcelableNavTypeSerializer(ServerInfo::class.java))
val streamingQualityNavType = StreamingQualityNavType(DefaultParcelableNavTypeSerializer(StreamingQuality::class.java))
val userNavType = UserNavType(DefaultParcelableNavTypeSerializer(User::class.java))

/**
 * The nav types call encodeForRoute on a String; the library's takes the String as its argument.
 */
internal fun String.encodeForRoute(): String =
    com.ramcosta.composedestinations.navargs.utils.encodeForRoute(this)
