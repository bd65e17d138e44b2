/*
 * Converts between stored playlist rows and the domain Playlist, and builds the rows that place
 * songs in playlists. A membership id is built from playlist, position and user, e.g. playlist p1,
 * position 3 and user u give "p1-3-u".
 */
package luci.sixsixsix.powerampache2.data.local.entities

import luci.sixsixsix.powerampache2.domain.models.Playlist

/**
 * A null items column becomes 0, so a playlist whose count was never stored reads as empty.
 */
fun PlaylistEntity.toPlaylist(): Playlist = Playlist(
    id = id,
    name = name,
    owner = owner,
    items = items ?: 0,
    type = type,
    artUrl = artUrl,
    flag = flag,
    preciseRating = preciseRating,
    rating = rating,
    averageRating = averageRating
)

/**
 * The user key is added here and dropped again by toPlaylist.
 */
fun Playlist.toPlaylistEntity(multiUserId: String): PlaylistEntity = PlaylistEntity(
    id = id,
    name = name,
    owner = owner,
    items = items,
    type = type,
    artUrl = artUrl,
    flag = flag,
    preciseRating = preciseRating,
    rating = rating,
    averageRating = averageRating,
    multiUserId = multiUserId
)

/** The row placing [songId] at [position] in [playlistId]; one row per playlist, position and user. */
fun playlistSongEntity(songId: String, playlistId: String, position: Int, multiUserId: String) =
    PlaylistSongEntity(
        id = "$playlistId-$position-$multiUserId",
        songId = songId,
        playlistId = playlistId,
        position = position,
        multiUserId = multiUserId
    )
