package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName
import luci.sixsixsix.powerampache2.domain.models.User

data class UserDto(
    @SerializedName("id") val id: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("access") val access: Any?,
    @SerializedName("streamtoken") val streamToken: String?,
    @SerializedName("fullname_public") val fullNamePublic: Any?,
    @SerializedName("fullname") val fullName: String?,
    @SerializedName("disabled") val disabled: Any?,
    @SerializedName("create_date") val createDate: Long?,
    @SerializedName("last_seen") val lastSeen: Long?,
    @SerializedName("website") val website: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("art") val art: String?
) : AmpacheBaseResponse()

fun UserDto.toUser() = User(
    id = id ?: "",
    username = username ?: "",
    email = email ?: "",
    access = access.lenientInt(),
    streamToken = streamToken,
    fullNamePublic = fullNamePublic.lenientInt(),
    fullName = fullName,
    disabled = disabled.lenientBoolean(),
    createDate = createDate ?: 0,
    lastSeen = lastSeen ?: 0,
    website = website ?: "",
    state = state ?: "",
    city = city ?: "",
    art = art ?: ""
)
