package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName
import luci.sixsixsix.powerampache2.domain.models.Playlist

data class PlaylistDto(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("owner") val owner: String?,
    @SerializedName("items") val items: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("art") val art: String?,
    @SerializedName("flag") val flag: Any?,
    @SerializedName("rating") val rating: Float?,
    @SerializedName("averagerating") val averageRating: Float?
) : AmpacheBaseResponse()

data class PlaylistsResponse(
    @SerializedName("total_count") val totalCount: Int?,
    @SerializedName("playlist") val playlists: List<PlaylistDto>?
) : AmpacheBaseResponse()

fun PlaylistDto.toPlaylist() = Playlist(
    id = id ?: "",
    name = name ?: "",
    owner = owner ?: "",
    items = items ?: 0,
    type = type,
    artUrl = art,
    flag = flag.lenientInt(),
    preciseRating = rating ?: 0f,
    rating = rating?.toInt() ?: 0,
    averageRating = averageRating ?: 0f
)
