/*
 * Converts between the stored album row and the domain Album, in both directions.
 */
package luci.sixsixsix.powerampache2.data.local.entities

import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute

/**
 * The artist is rebuilt from the two flat columns, and multiUserId and searchName are dropped.
 */
fun AlbumEntity.toAlbum(): Album = Album(
    id = id,
    name = name,
    basename = basename,
    artist = MusicAttribute(id = artistId, name = artistName),
    artists = artists,
    time = time,
    year = year,
    songCount = songCount,
    diskCount = diskCount,
    genre = genre,
    artUrl = artUrl,
    flag = flag,
    rating = rating,
    averageRating = averageRating
)

/**
 * The caller supplies the user key and searchName is derived, e.g. name "Abbey Road" is stored
 * with searchName "abbey road".
 */
fun Album.toAlbumEntity(multiUserId: String): AlbumEntity = AlbumEntity(
    id = id,
    name = name,
    basename = basename,
    artistId = artist.id,
    artistName = artist.name,
    artists = artists,
    time = time,
    year = year,
    songCount = songCount,
    diskCount = diskCount,
    genre = genre,
    artUrl = artUrl,
    flag = flag,
    rating = rating,
    averageRating = averageRating,
    multiUserId = multiUserId,
    searchName = name.lowercase()
)
