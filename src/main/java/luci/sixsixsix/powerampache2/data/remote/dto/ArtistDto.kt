package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName
import luci.sixsixsix.powerampache2.domain.models.Artist

data class ArtistDto(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("albumcount") val albumCount: Int?,
    @SerializedName("songcount") val songCount: Int?,
    @SerializedName("genre") val genre: List<MusicAttributeDto>?,
    @SerializedName("art") val art: String?,
    @SerializedName("flag") val flag: Any?,
    @SerializedName("rating") val rating: Float?,
    @SerializedName("averagerating") val averageRating: Float?,
    @SerializedName("summary") val summary: String?,
    @SerializedName("time") val time: Int?,
    @SerializedName("yearformed") val yearFormed: Int?,
    @SerializedName("placeformed") val placeFormed: String?
) : AmpacheBaseResponse()

data class ArtistsResponse(
    @SerializedName("total_count") val totalCount: Int?,
    @SerializedName("artist") val artists: List<ArtistDto>?
) : AmpacheBaseResponse()

fun ArtistDto.toArtist() = Artist(
    id = id ?: "",
    name = name ?: "",
    albumCount = albumCount ?: 0,
    songCount = songCount ?: 0,
    genre = genre.toMusicAttributes(),
    artUrl = art ?: "",
    flag = flag.lenientInt(),
    summary = summary,
    time = time ?: 0,
    yearFormed = yearFormed ?: 0,
    placeFormed = placeFormed
)
