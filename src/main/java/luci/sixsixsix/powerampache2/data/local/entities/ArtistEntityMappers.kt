/*
 * Converts between stored artist rows and the domain Artist, and builds the row that links an
 * artist to one recommended for it. That row's id joins the three ids with hyphens: base a1,
 * recommended a2 and user u give "a1-a2-u", so the same pair for the same user always yields the
 * same key.
 */
package luci.sixsixsix.powerampache2.data.local.entities

import luci.sixsixsix.powerampache2.domain.models.Artist

/**
 * multiUserId and searchName are not carried into Artist, so writing it back needs the user key
 * again.
 */
fun ArtistEntity.toArtist(): Artist = Artist(
    id = id,
    name = name,
    albumCount = albumCount,
    songCount = songCount,
    genre = genre,
    artUrl = artUrl,
    flag = flag,
    summary = summary,
    time = time,
    yearFormed = yearFormed,
    placeFormed = placeFormed
)

/**
 * searchName is name.lowercase(), so "ABBA" gets searchName "abba" while name keeps its case.
 */
fun Artist.toArtistEntity(multiUserId: String): ArtistEntity = ArtistEntity(
    id = id,
    name = name,
    albumCount = albumCount,
    songCount = songCount,
    genre = genre,
    artUrl = artUrl,
    flag = flag,
    summary = summary,
    time = time,
    yearFormed = yearFormed,
    placeFormed = placeFormed,
    multiUserId = multiUserId,
    searchName = name.lowercase()
)

/** The row saying the server recommends [recommendedArtistId] for [baseArtistId]; one row per pair and user. */
fun recommendedArtistEntity(
    baseArtistId: String,
    recommendedArtistId: String,
    multiUserId: String,
    timestamp: Long = System.currentTimeMillis()
): RecommendedArtistEntity = RecommendedArtistEntity(
    recommendedArtistId = recommendedArtistId,
    baseArtistId = baseArtistId,
    timestamp = timestamp,
    multiUserId = multiUserId,
    id = "$baseArtistId-$recommendedArtistId-$multiUserId"
)
