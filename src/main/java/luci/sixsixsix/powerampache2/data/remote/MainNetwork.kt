package luci.sixsixsix.powerampache2.data.remote

import luci.sixsixsix.powerampache2.data.remote.dto.AlbumDto
import luci.sixsixsix.powerampache2.data.remote.dto.AlbumsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.ArtistDto
import luci.sixsixsix.powerampache2.data.remote.dto.ArtistsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.AuthDto
import luci.sixsixsix.powerampache2.data.remote.dto.GenresResponse
import luci.sixsixsix.powerampache2.data.remote.dto.PlaylistDto
import luci.sixsixsix.powerampache2.data.remote.dto.PlaylistsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.PreferencesResponse
import luci.sixsixsix.powerampache2.data.remote.dto.SongDto
import luci.sixsixsix.powerampache2.data.remote.dto.SongsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.StatsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.SuccessResponse
import luci.sixsixsix.powerampache2.data.remote.dto.UserDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Ampache's JSON API, relative to the server url the user typed (see [MainNetworkProvider]).
 * A null query value is left out of the request. Lists take `sort=<field>,<asc|desc>` (Ampache 6).
 */
interface MainNetwork {
    @GET("$API_PATH?action=handshake")
    suspend fun handshake(
        @Query("user") user: String?,
        @Query("auth") auth: String,
        @Query("timestamp") timestamp: Long?,
        @Query("version") version: String = API_VERSION
    ): AuthDto

    @GET("$API_PATH?action=ping")
    suspend fun ping(@Query("auth") auth: String?): AuthDto

    @GET("$API_PATH?action=goodbye")
    suspend fun goodbye(@Query("auth") auth: String): SuccessResponse

    @GET("$API_PATH?action=user")
    suspend fun user(@Query("auth") auth: String, @Query("username") username: String): UserDto

    @GET("$API_PATH?action=albums")
    suspend fun albums(
        @Query("auth") auth: String,
        @Query("filter") filter: String = "",
        @Query("exact") exact: Int = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null,
        @Query("sort") sort: String? = null
    ): AlbumsResponse

    @GET("$API_PATH?action=album")
    suspend fun album(@Query("auth") auth: String, @Query("filter") albumId: String): AlbumDto

    @GET("$API_PATH?action=artist_albums")
    suspend fun artistAlbums(
        @Query("auth") auth: String,
        @Query("filter") artistId: String,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): AlbumsResponse

    @GET("$API_PATH?action=album_songs")
    suspend fun albumSongs(
        @Query("auth") auth: String,
        @Query("filter") albumId: String,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): SongsResponse

    @GET("$API_PATH?action=artists")
    suspend fun artists(
        @Query("auth") auth: String,
        @Query("filter") filter: String = "",
        @Query("exact") exact: Int = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): ArtistsResponse

    @GET("$API_PATH?action=artist")
    suspend fun artist(@Query("auth") auth: String, @Query("filter") artistId: String): ArtistDto

    @GET("$API_PATH?action=artist_songs")
    suspend fun artistSongs(
        @Query("auth") auth: String,
        @Query("filter") artistId: String,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): SongsResponse

    @GET("$API_PATH?action=songs")
    suspend fun songs(
        @Query("auth") auth: String,
        @Query("filter") filter: String = "",
        @Query("exact") exact: Int = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): SongsResponse

    @GET("$API_PATH?action=song")
    suspend fun song(@Query("auth") auth: String, @Query("filter") songId: String): SongDto

    /** Songs whose title, album or artist contains [filter]. */
    @GET("$API_PATH?action=search_songs")
    suspend fun searchSongs(
        @Query("auth") auth: String,
        @Query("filter") filter: String,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): SongsResponse

    @GET("$API_PATH?action=playlists")
    suspend fun playlists(
        @Query("auth") auth: String,
        @Query("filter") filter: String = "",
        @Query("exact") exact: Int = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): PlaylistsResponse

    @GET("$API_PATH?action=playlist_songs")
    suspend fun playlistSongs(
        @Query("auth") auth: String,
        @Query("filter") playlistId: String,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): SongsResponse

    @GET("$API_PATH?action=playlist_create")
    suspend fun playlistCreate(
        @Query("auth") auth: String,
        @Query("name") name: String,
        @Query("type") type: String = "private"
    ): PlaylistDto

    @GET("$API_PATH?action=playlist_add_song")
    suspend fun playlistAddSong(
        @Query("auth") auth: String,
        @Query("filter") playlistId: String,
        @Query("song") songId: String,
        @Query("check") check: Int = 0
    ): SuccessResponse

    @GET("$API_PATH?action=playlist_remove_song")
    suspend fun playlistRemoveSong(
        @Query("auth") auth: String,
        @Query("filter") playlistId: String,
        @Query("song") songId: String
    ): SuccessResponse

    @GET("$API_PATH?action=playlist_delete")
    suspend fun playlistDelete(@Query("auth") auth: String, @Query("filter") playlistId: String): SuccessResponse

    @GET("$API_PATH?action=genres")
    suspend fun genres(
        @Query("auth") auth: String,
        @Query("filter") filter: String = "",
        @Query("exact") exact: Int = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): GenresResponse

    /** [type] song|album|artist|playlist, [filter] newest|highest|frequent|recent|forgotten|flagged|random. */
    @GET("$API_PATH?action=stats")
    suspend fun stats(
        @Query("auth") auth: String,
        @Query("type") type: String,
        @Query("filter") filter: String,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): StatsResponse

    /** Artists like [artistId] (type=artist). */
    @GET("$API_PATH?action=get_similar")
    suspend fun getSimilar(
        @Query("auth") auth: String,
        @Query("type") type: String,
        @Query("filter") id: String,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = null
    ): ArtistsResponse

    @GET("$API_PATH?action=flag")
    suspend fun flag(
        @Query("auth") auth: String,
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("flag") flag: Int
    ): SuccessResponse

    @GET("$API_PATH?action=rate")
    suspend fun rate(
        @Query("auth") auth: String,
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("rating") rating: Int
    ): SuccessResponse

    @GET("$API_PATH?action=record_play")
    suspend fun recordPlay(
        @Query("auth") auth: String,
        @Query("id") songId: String,
        @Query("user") user: String,
        @Query("client") client: String = CLIENT_NAME
    ): SuccessResponse

    @GET("$API_PATH?action=user_preferences")
    suspend fun userPreferences(@Query("auth") auth: String): PreferencesResponse

    @GET("$API_PATH?action=system_preferences")
    suspend fun systemPreferences(@Query("auth") auth: String): PreferencesResponse

    /** A file (the `download` or `stream` action), read as it arrives. */
    @Streaming
    @GET
    suspend fun download(@Url url: String): Response<ResponseBody>

    companion object {
        const val API_PATH = "server/json.server.php"
        const val API_VERSION = "6.0.0"
        const val CLIENT_NAME = "PowerAmpache2"
    }
}
