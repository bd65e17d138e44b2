package luci.sixsixsix.powerampache2.data.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute
import luci.sixsixsix.powerampache2.domain.models.SortMode
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality
import java.time.LocalDateTime
import java.time.format.DateTimeParseException

/**
 * Room type converters. Called statically by the insert adapters and by MusicDao_Impl.
 * Lists and attributes are stored as JSON, dates as ISO-8601 text, the streaming quality as its
 * bitrate and the sort mode as its name. The String?-returning converters never give null for a
 * value, since the columns they feed are NOT NULL.
 */
object Converters {
    private val gson = Gson()
    private val musicAttributeListType = object : TypeToken<List<MusicAttribute>>() {}.type

    @TypeConverter
    fun musicAttributeListToString(list: List<MusicAttribute>): String? = gson.toJson(list)

    @TypeConverter
    fun stringToMusicAttributeList(value: String?): List<MusicAttribute> =
        if (value.isNullOrBlank()) {
            emptyList()
        } else try {
            gson.fromJson<List<MusicAttribute>>(value, musicAttributeListType) ?: emptyList()
        } catch (e: JsonParseException) {
            emptyList()
        }

    @TypeConverter
    fun musicAttributeToString(attr: MusicAttribute): String? = gson.toJson(attr)

    @TypeConverter
    fun stringToMusicAttribute(value: String?): MusicAttribute =
        if (value.isNullOrBlank()) {
            MusicAttribute.emptyInstance()
        } else try {
            gson.fromJson(value, MusicAttribute::class.java) ?: MusicAttribute.emptyInstance()
        } catch (e: JsonParseException) {
            MusicAttribute.emptyInstance()
        }

    @TypeConverter
    fun localDateTimeToString(date: LocalDateTime): String? = date.toString()

    @TypeConverter
    fun stringToLocalDateTime(value: String?): LocalDateTime? =
        if (value.isNullOrBlank()) {
            null
        } else try {
            LocalDateTime.parse(value)
        } catch (e: DateTimeParseException) {
            null
        }

    @TypeConverter
    fun streamingQualityToBitrate(quality: StreamingQuality): Int = quality.bitrate

    @TypeConverter
    fun bitrateToStreamingQuality(bitrate: Int): StreamingQuality = StreamingQuality.fromBitrate(bitrate)

    @TypeConverter
    fun sortModeToString(mode: SortMode): String = mode.name

    @TypeConverter
    fun stringToSortMode(value: String?): SortMode =
        SortMode.entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: SortMode.ASC
}
