package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName
import luci.sixsixsix.powerampache2.domain.models.Album

data class AlbumDto(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("basename") val basename: String?,
    @SerializedName("artist") val artist: MusicAttributeDto?,
    @SerializedName("artists") val artists: List<MusicAttributeDto>?,
    @SerializedName("time") val time: Int?,
    @SerializedName("year") val year: Int?,
    @SerializedName("songcount") val songCount: Int?,
    @SerializedName("diskcount") val diskCount: Int?,
    @SerializedName("disk") val disk: Int?,
    @SerializedName("genre") val genre: List<MusicAttributeDto>?,
    @SerializedName("art") val art: String?,
    @SerializedName("flag") val flag: Any?,
    @SerializedName("rating") val rating: Float?,
    @SerializedName("averagerating") val averageRating: Float?
) : AmpacheBaseResponse()

data class AlbumsResponse(
    @SerializedName("total_count") val totalCount: Int?,
    @SerializedName("album") val albums: List<AlbumDto>?
) : AmpacheBaseResponse()

fun AlbumDto.toAlbum(): Album {
    val albumName = name ?: ""
    return Album(
        id = id ?: "",
        name = albumName,
        basename = basename ?: albumName,
        artist = artist.toMusicAttribute(),
        artists = artists.toMusicAttributes(),
        time = time ?: 0,
        year = year ?: 0,
        songCount = songCount ?: 0,
        diskCount = diskCount ?: disk ?: 0,
        genre = genre.toMusicAttributes(),
        artUrl = art ?: "",
        flag = flag.lenientInt(),
        rating = rating?.toInt() ?: 0,
        averageRating = averageRating ?: 0f
    )
}
