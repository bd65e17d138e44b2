package luci.sixsixsix.powerampache2.player

import android.content.Context
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.BaseAudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import luci.sixsixsix.powerampache2.domain.utils.SharedPreferencesManager
import okhttp3.OkHttpClient
import java.nio.ByteBuffer

/**
 * Builds and owns the ExoPlayer (on first use, on the main looper), with the buffers of the player
 * settings as they are then (a change takes effect when the app restarts). Media is read through
 * [cache] over [dataSourceFactory], or over OkHttp when that setting is on.
 */
@OptIn(UnstableApi::class)
class PlayerManager(
    private val context: Context,
    private val audioAttributes: AudioAttributes,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val dataSourceFactory: DefaultDataSource.Factory,
    private val cache: SimpleCache
) {
    private val monoAudioProcessor = MonoAudioProcessor()

    /** Read by SimpleMediaServiceHandler: scale each song's volume by its replay gain. */
    @Volatile
    var isNormalizeVolumeEnabled = false

    var isMonoAudioEnabled by monoAudioProcessor::enabled

    val player: ExoPlayer by lazy {
        val settings = sharedPreferencesManager.playerBufferSettings.value
        val renderersFactory = object : DefaultRenderersFactory(context) {
            override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean) =
                DefaultAudioSink.Builder(context)
                    .setEnableFloatOutput(enableFloatOutput)
                    .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                    .setAudioProcessors(arrayOf<AudioProcessor>(monoAudioProcessor))
                    .build()
        }
        val upstreamFactory = if (settings.isUseOkHttpPlayer) {
            // DefaultDataSource keeps file:// and content:// (downloaded songs) readable
            DefaultDataSource.Factory(context, OkHttpDataSource.Factory(OkHttpClient()))
        } else dataSourceFactory
        val mediaSourceFactory = DefaultMediaSourceFactory(context).setDataSourceFactory(
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        )
        // settings are in seconds; DefaultLoadControl needs bufferForPlayback and the rebuffer
        // value <= minBuffer <= maxBuffer
        val maxBufferMs = settings.maxBuffer.coerceAtLeast(1) * 1000
        val minBufferMs = (settings.minBuffer * 1000).coerceIn(0, maxBufferMs)
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                minBufferMs,
                maxBufferMs,
                (settings.bufferForPlayback * 1000).coerceIn(0, minBufferMs),
                (settings.bufferForPlaybackAfterRebuffer * 1000).coerceIn(0, minBufferMs)
            )
            .setBackBuffer((settings.backBuffer * 1000).coerceAtLeast(0), false)
            .setTargetBufferBytes(settings.targetBufferBytes.takeIf { it > 0 } ?: C.LENGTH_UNSET)
            .setPrioritizeTimeOverSizeThresholds(settings.isPrioritizeTimeOverSizeThresholds)
            .build()
        ExoPlayer.Builder(context, renderersFactory, mediaSourceFactory)
            .setLooper(Looper.getMainLooper())
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .setLoadControl(loadControl)
            .build()
    }
}

/**
 * Mixes 16-bit stereo down to mono while [enabled], else passes it through (so the setting can
 * change during playback).
 */
@OptIn(UnstableApi::class)
private class MonoAudioProcessor : BaseAudioProcessor() {
    @Volatile
    var enabled = false

    override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat) =
        if (inputAudioFormat.encoding == C.ENCODING_PCM_16BIT && inputAudioFormat.channelCount == 2) {
            inputAudioFormat
        } else AudioProcessor.AudioFormat.NOT_SET

    override fun queueInput(inputBuffer: ByteBuffer) {
        val output = replaceOutputBuffer(inputBuffer.remaining())
        if (enabled) {
            while (inputBuffer.remaining() >= 4) {
                val mixed = (readSample(inputBuffer) + readSample(inputBuffer)) / 2
                repeat(2) { output.put(mixed.toByte()).put((mixed shr 8).toByte()) }
            }
        }
        output.put(inputBuffer).flip()
    }

    // PCM 16 bit is little endian, whatever the buffer's byte order says
    private fun readSample(buffer: ByteBuffer) = (buffer.get().toInt() and 0xFF) or (buffer.get().toInt() shl 8)
}
