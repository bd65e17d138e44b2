package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PreferenceDto(
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("description") val description: String?
)

data class PreferencesResponse(
    @SerializedName("preference") val preferences: List<PreferenceDto>?
) : AmpacheBaseResponse()

/** stats answers a list of the type asked for. */
data class StatsResponse(
    @SerializedName("total_count") val totalCount: Int?,
    @SerializedName("album") val albums: List<AlbumDto>?,
    @SerializedName("song") val songs: List<SongDto>?,
    @SerializedName("artist") val artists: List<ArtistDto>?,
    @SerializedName("playlist") val playlists: List<PlaylistDto>?
) : AmpacheBaseResponse()
