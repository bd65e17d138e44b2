package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName

data class GenreDto(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("albums") val albums: Int?,
    @SerializedName("artists") val artists: Int?,
    @SerializedName("songs") val songs: Int?,
    @SerializedName("playlists") val playlists: Int?
)

data class GenresResponse(
    @SerializedName("total_count") val totalCount: Int?,
    @SerializedName("genre") val genres: List<GenreDto>?
) : AmpacheBaseResponse()
