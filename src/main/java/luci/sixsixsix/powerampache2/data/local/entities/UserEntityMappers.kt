/*
 * Converts the domain User into two row types and reads it back from one of them. UserEntity keeps
 * User's id as its key and adds the server url and multi-user id as columns. MultiUserEntity uses
 * the multi-user id as its primary key and has no art column, so art is not kept there.
 */
package luci.sixsixsix.powerampache2.data.local.entities

import luci.sixsixsix.powerampache2.domain.models.User

/**
 * serverUrl and multiUserId are dropped, so the resulting User does not record which server or
 * login it came from.
 */
fun UserEntity.toUser(): User = User(
    id = id,
    username = username,
    email = email,
    access = access,
    streamToken = streamToken,
    fullNamePublic = fullNamePublic,
    fullName = fullName,
    disabled = disabled,
    createDate = createDate,
    lastSeen = lastSeen,
    website = website,
    state = state,
    city = city,
    art = art
)

/**
 * The primary key is User's id, so users with the same id from two servers map to one row key.
 * Only the serverUrl and multiUserId columns tell them apart.
 */
fun User.toUserEntity(serverUrl: String, multiUserId: String): UserEntity = UserEntity(
    id = id,
    username = username,
    email = email,
    access = access,
    streamToken = streamToken,
    fullNamePublic = fullNamePublic,
    fullName = fullName,
    disabled = disabled,
    createDate = createDate,
    lastSeen = lastSeen,
    website = website,
    state = state,
    city = city,
    art = art,
    serverUrl = serverUrl,
    multiUserId = multiUserId
)

/** The user kept under [multiUserId], the key of that user on [serverUrl]. */
fun User.toMultiUserEntity(serverUrl: String, multiUserId: String): MultiUserEntity = MultiUserEntity(
    id = id,
    username = username,
    email = email,
    access = access,
    streamToken = streamToken,
    fullNamePublic = fullNamePublic,
    fullName = fullName,
    disabled = disabled,
    createDate = createDate,
    lastSeen = lastSeen,
    website = website,
    state = state,
    city = city,
    serverUrl = serverUrl,
    primaryKey = multiUserId
)
