package luci.sixsixsix.powerampache2.data.remote

import luci.sixsixsix.powerampache2.data.remote.dto.AlbumDto
import luci.sixsixsix.powerampache2.data.remote.dto.AlbumsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.ArtistDto
import luci.sixsixsix.powerampache2.data.remote.dto.ArtistsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.AuthDto
import luci.sixsixsix.powerampache2.data.remote.dto.PlaylistDto
import luci.sixsixsix.powerampache2.data.remote.dto.PlaylistsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.PreferencesResponse
import luci.sixsixsix.powerampache2.data.remote.dto.SongDto
import luci.sixsixsix.powerampache2.data.remote.dto.SongsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.SuccessResponse
import luci.sixsixsix.powerampache2.data.remote.dto.UserDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Ampache's JSON API; a null query value is left out. Lists take `sort=<field>,<asc|desc>` (Ampache 6). */
interface MainNetwork {
    /**
     * The API version is fixed in the query. A null user or timestamp is left out, so the same
     * call also serves a login where only auth is sent.
     */
    @GET("$API_PATH?action=handshake&version=6.0.0")
    suspend fun handshake(@Query("user") user: String?, @Query("auth") auth: String, @Query("timestamp") timestamp: Long?): AuthDto

    /**
     * auth may be null, for a ping made without a session.
     */
    @GET("$API_PATH?action=ping")
    suspend fun ping(@Query("auth") auth: String?): AuthDto

    @GET("$API_PATH?action=goodbye")
    suspend fun goodbye(@Query("auth") auth: String): SuccessResponse

    @GET("$API_PATH?action=user")
    suspend fun user(@Query("auth") auth: String, @Query("username") username: String): UserDto

    /**
     * offset and limit page the list; sort follows the format in the interface's comment.
     */
    @GET("$API_PATH?action=albums")
    suspend fun albums(
        @Query("auth") auth: String,
        @Query("filter") filter: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String
    ): AlbumsResponse

    /**
     * In single-item actions, filter carries the item id.
     */
    @GET("$API_PATH?action=album")
    suspend fun album(@Query("auth") auth: String, @Query("filter") albumId: String): AlbumDto

    @GET("$API_PATH?action=artist_albums")
    suspend fun artistAlbums(@Query("auth") auth: String, @Query("filter") artistId: String): AlbumsResponse

    @GET("$API_PATH?action=album_songs")
    suspend fun albumSongs(@Query("auth") auth: String, @Query("filter") albumId: String): SongsResponse

    /**
     * Unlike albums, this list takes no sort.
     */
    @GET("$API_PATH?action=artists")
    suspend fun artists(
        @Query("auth") auth: String,
        @Query("filter") filter: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): ArtistsResponse

    @GET("$API_PATH?action=artist")
    suspend fun artist(@Query("auth") auth: String, @Query("filter") artistId: String): ArtistDto

    /**
     * Pages all songs, with no filter parameter.
     */
    @GET("$API_PATH?action=songs")
    suspend fun songs(@Query("auth") auth: String, @Query("offset") offset: Int, @Query("limit") limit: Int): SongsResponse

    @GET("$API_PATH?action=song")
    suspend fun song(@Query("auth") auth: String, @Query("filter") songId: String): SongDto

    @GET("$API_PATH?action=search_songs")
    suspend fun searchSongs(
        @Query("auth") auth: String,
        @Query("filter") filter: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): SongsResponse

    /**
     * Same paging as artists; filter narrows the list by name.
     */
    @GET("$API_PATH?action=playlists")
    suspend fun playlists(
        @Query("auth") auth: String,
        @Query("filter") filter: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): PlaylistsResponse

    @GET("$API_PATH?action=playlist_songs")
    suspend fun playlistSongs(@Query("auth") auth: String, @Query("filter") playlistId: String): SongsResponse

    /**
     * New playlists are always created private, because type is fixed in the path.
     */
    @GET("$API_PATH?action=playlist_create&type=private")
    suspend fun playlistCreate(@Query("auth") auth: String, @Query("name") name: String): PlaylistDto

    /**
     * Retrofit keeps the fixed check=0 from the path and appends the other parameters after it.
     */
    @GET("$API_PATH?action=playlist_add_song&check=0")
    suspend fun playlistAddSong(
        @Query("auth") auth: String,
        @Query("filter") playlistId: String,
        @Query("song") songId: String
    ): SuccessResponse

    @GET("$API_PATH?action=playlist_remove_song")
    suspend fun playlistRemoveSong(
        @Query("auth") auth: String,
        @Query("filter") playlistId: String,
        @Query("song") songId: String
    ): SuccessResponse

    /** [filter] newest|highest|frequent|recent|forgotten|flagged|random. */
    @GET("$API_PATH?action=stats&type=album")
    suspend fun albumStats(
        @Query("auth") auth: String,
        @Query("filter") filter: String,
        @Query("limit") limit: Int
    ): AlbumsResponse

    /**
     * The type is fixed to artist; filter is the artist whose similar artists are fetched.
     */
    @GET("$API_PATH?action=get_similar&type=artist")
    suspend fun similarArtists(
        @Query("auth") auth: String,
        @Query("filter") artistId: String,
        @Query("limit") limit: Int
    ): ArtistsResponse

    /**
     * type names the kind of item the id belongs to; flag is sent as an Int.
     */
    @GET("$API_PATH?action=flag")
    suspend fun flag(
        @Query("auth") auth: String,
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("flag") flag: Int
    ): SuccessResponse

    /**
     * The client name is fixed in the path; user is sent alongside the song id.
     */
    @GET("$API_PATH?action=record_play&client=PowerAmpache2")
    suspend fun recordPlay(@Query("auth") auth: String, @Query("id") songId: String, @Query("user") user: String): SuccessResponse

    /**
     * Both preference calls decode into the same PreferencesResponse.
     */
    @GET("$API_PATH?action=user_preferences")
    suspend fun userPreferences(@Query("auth") auth: String): PreferencesResponse

    @GET("$API_PATH?action=system_preferences")
    suspend fun systemPreferences(@Query("auth") auth: String): PreferencesResponse

    @Streaming
    @GET
    suspend fun download(@Url url: String): Response<ResponseBody>

    /**
     * Relative to the base url, with no leading slash.
     */
    companion object {
        const val API_PATH = "server/json.server.php"
    }
}
