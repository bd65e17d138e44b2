/*
 * Renders a collapsible panel of advanced playback settings that keeps only its own open/closed
 * flag and no setting values. PlayerSettingsView receives each current value plus a matching
 * callback. It hands them to PlayerBufferSettingSlider for numeric values, to PowerAmpSwitch for
 * booleans and to BufferSettingsButton for the two actions. Every slider and switch only displays
 * what it is given and reports changes upward. The caller must therefore store each reported value
 * and pass it back on the next composition, or the control snaps back to its old position.
 */
package luci.sixsixsix.powerampache2.presentation.screens.settings.components

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import luci.sixsixsix.powerampache2.R
import luci.sixsixsix.powerampache2.presentation.common.ErrorView
import luci.sixsixsix.powerampache2.presentation.common.PowerAmpSwitch
import luci.sixsixsix.powerampache2.presentation.common.TextWithSubtitle

/**
 * Each slider's allowed range is fixed inline below rather than taken from the caller. Sliders
 * without an explicit unit use PlayerBufferSettingSlider's default seconds label, while cache uses
 * MB and the target buffer uses bytes.
 */
@Composable
fun PlayerSettingsView(
    modifier: Modifier,
    backBuffer: Int,
    minBuffer: Int,
    maxBuffer: Int,
    cache: Int,
    bufferForPlayback: Int,
    bufferForPlaybackAfterRebuffer: Int,
    targetBufferBytes: Int,
    isUseOkHttpPlayer: Boolean,
    isPrioritizeTimeOverSizeThresholds: Boolean,
    onBackBufferChange: (Int) -> Unit,
    onMinBufferChange: (Int) -> Unit,
    onMaxBufferChange: (Int) -> Unit,
    onCacheChange: (Int) -> Unit,
    onBufferForPlaybackChange: (Int) -> Unit,
    onBufferForPlaybackAfterRebufferChange: (Int) -> Unit,
    onUseOkHttpPlayer: (Boolean) -> Unit,
    onTargetBufferBytesChange: (Int) -> Unit,
    onPrioritizeTimeOverSizeThresholdsChange: (Boolean) -> Unit,
    onResetValuesClick: () -> Unit,
    onKillAppClick: () -> Unit,
) {
    // Held with remember, so it survives recompositions but starts false (collapsed) whenever this
    // composable enters composition again.
    var showSettings by remember { mutableStateOf(false) }
    // Shared gap between rows; the wider 22.dp gaps near the end set the action buttons apart from
    // the settings.
    val spacerHeight = 15.dp
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole header row is clickable and flips the flag, so taps on the arrow icon also
        // expand or collapse the panel.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { showSettings = !showSettings },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the title take the leftover width and keeps the icon at the row's
            // end. The same toggle is passed as its onClick so taps on the title also flip the
            // flag.
            TextWithSubtitle(
                Modifier.weight(1f),
                title = R.string.settings_playerAdvancedSettings_title,
                subTitle = R.string.settings_playerAdvancedSettings_subtitle,
                onClick = { showSettings = showSettings.not() })
            // The icon is always the same downward arrow and does not change with the expanded
            // state; it reuses the title string as its accessibility label.
            Icon(
                imageVector = Icons.Outlined.ArrowDropDown,
                contentDescription = stringResource(id = R.string.settings_playerAdvancedSettings_title)
            )
        }
        Spacer(Modifier.height(spacerHeight))
        // Everything inside, including the trailing spacer, is composed only while expanded, with
        // the default enter and exit animations.
        AnimatedVisibility(showSettings) {
            Card(
                shape = RoundedCornerShape(9.dp),
                border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.background),
            ) {
                Column(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .padding(start = 6.dp, top = 10.dp, end = 6.dp, bottom = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The warning sits first in the card so it is seen before any value is
                    // changed.
                    ErrorView(failMessage = stringResource(id = R.string.settings_playerAdvancedSettings_warning))
                    Spacer(Modifier.height(spacerHeight))
                    // Ranges in the default seconds unit: max buffer 10..700, min buffer 0..500,
                    // playback buffer 0..200, after-rebuffer 0..300 and back buffer 0..200. The
                    // code does not link these ranges, so min buffer can be set above max buffer.
                    PlayerBufferSettingSlider(
                        title = R.string.settings_maxBuffer_title,
                        subtitle = R.string.settings_maxBuffer_subtitle,
                        min = 10,
                        max = 700,
                        sliderValue = maxBuffer,
                        onValueChange = onMaxBufferChange
                    )
                    Spacer(Modifier.height(spacerHeight))
                    PlayerBufferSettingSlider(
                        title = R.string.settings_minBuffer_title,
                        subtitle = R.string.settings_minBuffer_subtitle,
                        min = 0,
                        max = 500,
                        sliderValue = minBuffer,
                        onValueChange = onMinBufferChange
                    )
                    Spacer(Modifier.height(spacerHeight))
                    PlayerBufferSettingSlider(
                        title = R.string.settings_bufferForPlayback_title,
                        subtitle = R.string.settings_bufferForPlayback_subtitle,
                        min = 0,
                        max = 200,
                        sliderValue = bufferForPlayback,
                        onValueChange = onBufferForPlaybackChange
                    )
                    Spacer(Modifier.height(spacerHeight))
                    PlayerBufferSettingSlider(
                        title = R.string.settings_bufferForPlaybackAfterRebuffer_title,
                        subtitle = R.string.settings_bufferForPlaybackAfterRebuffer_subtitle,
                        min = 0,
                        max = 300,
                        sliderValue = bufferForPlaybackAfterRebuffer,
                        onValueChange = onBufferForPlaybackAfterRebufferChange
                    )
                    Spacer(Modifier.height(spacerHeight))
                    PlayerBufferSettingSlider(
                        title = R.string.settings_backBuffer_title,
                        subtitle = R.string.settings_backBuffer_subtitle,
                        min = 0,
                        max = 200,
                        sliderValue = backBuffer,
                        onValueChange = onBackBufferChange
                    )
                    Spacer(Modifier.height(spacerHeight))
                    // Cache overrides the unit label with MB; its range is 20..2000.
                    PlayerBufferSettingSlider(
                        title = R.string.settings_playerCache_title,
                        subtitle = R.string.settings_playerCache_subtitle,
                        min = 20,
                        max = 2000,
                        sliderValue = cache,
                        onValueChange = onCacheChange,
                        unit = R.string.settings_player_unit_mb
                    )
                    Spacer(Modifier.height(spacerHeight))
                    // Range is 10 MiB..400 MiB, that is 10,485,760..419,430,400 bytes, which fits
                    // in an Int. convertBytesToMbInCaption makes the caption lead with the
                    // whole-MB figure.
                    PlayerBufferSettingSlider(
                        title = R.string.settings_playerBufferSizeBytes_title,
                        subtitle = R.string.settings_playerBufferSizeBytes_subtitle,
                        min = 10 * 1024 * 1024,
                        max = 400 * 1024 * 1024,
                        sliderValue = targetBufferBytes,
                        onValueChange = onTargetBufferBytesChange,
                        unit = R.string.settings_player_unit_bytes,
                        convertBytesToMbInCaption = true
                    )
                    Spacer(Modifier.height(spacerHeight))
                    PowerAmpSwitch(
                        title = R.string.settings_player_prioritizeTimeOverSizeThresholds_title,
                        subTitle = R.string.settings_player_prioritizeTimeOverSizeThresholds_subtitle,
                        isChecked = isPrioritizeTimeOverSizeThresholds,
                        onCheckChange = onPrioritizeTimeOverSizeThresholdsChange
                    )
                    Spacer(Modifier.height(spacerHeight))
                    PowerAmpSwitch(
                        title = R.string.settings_player_useOkHttp_title,
                        subTitle = R.string.settings_player_useOkHttp_subtitle,
                        isChecked = isUseOkHttpPlayer,
                        onCheckChange = onUseOkHttpPlayer
                    )
                    Spacer(Modifier.height(22.dp))
                    // Error-container colors make the kill action stand out from the reset button
                    // below, which keeps the default colors.
                    BufferSettingsButton(
                        R.string.settings_player_button_killApp,
                        MaterialTheme.colorScheme.errorContainer,
                        MaterialTheme.colorScheme.onErrorContainer,
                        onClick = onKillAppClick,
                    )
                    Spacer(Modifier.height(22.dp))
                    BufferSettingsButton(
                        R.string.settings_player_button_resetDefaults,
                        onClick = onResetValuesClick,
                    )
                    Spacer(Modifier.height(22.dp))
                }
            }
            Spacer(Modifier.height(spacerHeight))
        }
    }
}

/**
 * Full-width outlined text button with a large centered label. Colors default to Color.Unspecified
 * and are passed straight into textButtonColors, so callers that omit them get whatever those
 * defaults resolve to.
 */
@Composable
fun BufferSettingsButton(
    @StringRes textRes: Int,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.textButtonColors(
            containerColor = containerColor,
            contentColor = contentColor
        ),
        border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.background),
    ) {
        // Vertical padding on the text, not the button, gives the button its height.
        Text(
            text = stringResource(id = textRes),
            modifier = Modifier.padding(vertical = 9.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows a title and subtitle, a caption with the current value, and a continuous slider over
 * min..max. Moves are reported as Int through onValueChange, and the slider only moves when the
 * caller passes the new value back as sliderValue.
 */
@Suppress("LongParameterList")
@Composable
fun PlayerBufferSettingSlider(
    @StringRes title: Int,
    @StringRes subtitle: Int,
    min: Int,
    max: Int,
    sliderValue: Int,
    onValueChange: (Int) -> Unit,
    @StringRes unit: Int = R.string.settings_player_unit_seconds,
    convertBytesToMbInCaption: Boolean = false,
) {
    // Plain caption is the value followed by the unit label. For example, sliderValue 45 with the
    // default unit gives "45" plus the seconds string.
    val text = if (!convertBytesToMbInCaption) {
        "$sliderValue ${stringResource(id = unit)}"
    } else {
        // caption shows the value in MB followed by the raw value in its own unit
        val asMb = try {
            // Integer division floors the result. For example, 15,728,640 gives 15, and 15,000,000
            // gives 14 even though it is about 14.3 MB.
            sliderValue / 1024 / 1024
        } catch (e: Exception) {
            -1
        }
        "$asMb ${stringResource(id = R.string.settings_player_unit_mb)} ($sliderValue ${stringResource(id = unit)})"
    }
    // The plain Modifier means the column sizes to its content; the slider fills the width it is
    // given by the parent.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextWithSubtitle(
            title = title,
            subTitle = subtitle,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.sp,
        )
        // There are no steps, so a drag reports many intermediate values. toInt truncates toward
        // zero, so 123.9 becomes 123 and the top of the range is reported only when the float
        // reaches max exactly. Int values are widened to Float for display, so very large byte
        // values may be shown at a nearby representable position.
        Slider(sliderValue.toFloat(), { newFloat -> onValueChange(newFloat.toInt()) }, valueRange = min.toFloat()..max.toFloat())
    }
}

/**
 * Preview with sample values and no-op callbacks. Because the panel starts collapsed, the preview
 * renders only the header row and spacer.
 */
@Preview
@Composable
fun PlayerSettingsViewPreview() {
    PlayerSettingsView(
        modifier = Modifier,
        backBuffer = 30,
        minBuffer = 30,
        maxBuffer = 120000,
        cache = 100,
        bufferForPlayback = 30,
        bufferForPlaybackAfterRebuffer = 22,
        targetBufferBytes = 3453465,
        isUseOkHttpPlayer = true,
        isPrioritizeTimeOverSizeThresholds = false,
        onBackBufferChange = { _ -> },
        onMinBufferChange = { _ -> },
        onMaxBufferChange = { _ -> },
        onCacheChange = { _ -> },
        onBufferForPlaybackChange = { _ -> },
        onBufferForPlaybackAfterRebufferChange = { _ -> },
        onUseOkHttpPlayer = { _ -> },
        onTargetBufferBytesChange = { _ -> },
        onPrioritizeTimeOverSizeThresholdsChange = { _ -> },
        onResetValuesClick = {},
        onKillAppClick = {},
    )
}
