package luci.sixsixsix.powerampache2.domain.models.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The app's theme; [themeName] is what the local settings keep. */
@Parcelize
enum class PowerAmpTheme(val themeName: String) : Parcelable {
    SYSTEM("system"),
    DARK("dark"),
    LIGHT("light");

    companion object {
        fun getTheme(name: String) = entries.firstOrNull { it.themeName == name } ?: SYSTEM
    }
}
