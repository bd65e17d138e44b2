package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute
import luci.sixsixsix.powerampache2.domain.models.Song

data class SongDto(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("artist") val artist: MusicAttributeDto?,
    @SerializedName("album") val album: MusicAttributeDto?,
    @SerializedName("albumartist") val albumArtist: MusicAttributeDto?,
    @SerializedName("artists") val artists: List<MusicAttributeDto>?,
    @SerializedName("track") val track: Int?,
    @SerializedName("disk") val disk: Int?,
    @SerializedName("disksubtitle") val diskSubtitle: String?,
    @SerializedName("time") val time: Int?,
    @SerializedName("year") val year: Int?,
    @SerializedName("genre") val genre: List<MusicAttributeDto>?,
    @SerializedName("filename") val filename: String?,
    @SerializedName("playlisttrack") val playlistTrack: Int?,
    @SerializedName("bitrate") val bitrate: Int?,
    @SerializedName("stream_bitrate") val streamBitrate: Int?,
    @SerializedName("rate") val rate: Int?,
    @SerializedName("mode") val mode: String?,
    @SerializedName("mime") val mime: String?,
    @SerializedName("stream_mime") val streamMime: String?,
    @SerializedName("format") val format: String?,
    @SerializedName("stream_format") val streamFormat: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("size") val size: Int?,
    @SerializedName("art") val art: String?,
    @SerializedName("flag") val flag: Any?,
    @SerializedName("rating") val rating: Float?,
    @SerializedName("preciserating") val preciseRating: Float?,
    @SerializedName("averagerating") val averageRating: Float?,
    @SerializedName("playcount") val playCount: Int?,
    @SerializedName("catalog") val catalog: Int?,
    @SerializedName("composer") val composer: String?,
    @SerializedName("channels") val channels: Int?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("lyrics") val lyrics: String?,
    @SerializedName("publisher") val publisher: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("mbid") val mbId: String?,
    @SerializedName("replaygain_track_gain") val replayGainTrackGain: Float?,
    @SerializedName("replaygain_track_peak") val replayGainTrackPeak: Float?
) : AmpacheBaseResponse()

data class SongsResponse(
    @SerializedName("total_count") val totalCount: Int?,
    @SerializedName("song") val songs: List<SongDto>?
) : AmpacheBaseResponse()

fun MusicAttributeDto?.toMusicAttribute() =
    MusicAttribute(id = this?.id ?: "", name = this?.name ?: "")

fun List<MusicAttributeDto>?.toMusicAttributes() = this?.map { it.toMusicAttribute() } ?: emptyList()

fun SongDto.toSong(): Song {
    val songTitle = title ?: name ?: ""
    return Song(
        mediaId = id ?: "",
        title = songTitle,
        album = album.toMusicAttribute(),
        artist = artist.toMusicAttribute(),
        albumArtist = (albumArtist ?: artist).toMusicAttribute(),
        artists = artists.toMusicAttributes(),
        songUrl = url ?: "",
        imageUrl = art ?: "",
        bitrate = bitrate ?: 0,
        streamBitrate = streamBitrate ?: 0,
        catalog = catalog ?: 0,
        channels = channels ?: 0,
        composer = composer ?: "",
        filename = filename ?: "",
        genre = genre.toMusicAttributes(),
        mime = mime,
        playCount = playCount ?: 0,
        playlistTrackNumber = playlistTrack ?: 0,
        rateHz = rate ?: 0,
        size = size ?: 0,
        time = time ?: 0,
        trackNumber = track ?: 0,
        year = year ?: 0,
        name = name ?: songTitle,
        mode = mode,
        flag = flag.lenientInt(),
        streamFormat = streamFormat,
        format = format,
        streamMime = streamMime,
        publisher = publisher,
        replayGainTrackGain = replayGainTrackGain,
        replayGainTrackPeak = replayGainTrackPeak,
        disk = disk ?: 0,
        diskSubtitle = diskSubtitle ?: "",
        mbId = mbId ?: "",
        comment = comment ?: "",
        language = language ?: "",
        lyrics = lyrics ?: "",
        averageRating = averageRating ?: 0f,
        preciseRating = preciseRating ?: rating ?: 0f,
        rating = rating ?: 0f
    )
}
