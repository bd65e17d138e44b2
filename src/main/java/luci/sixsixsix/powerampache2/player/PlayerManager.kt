package luci.sixsixsix.powerampache2.player

import android.content.Context
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.BaseAudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import luci.sixsixsix.powerampache2.domain.models.settings.PlayerBufferSettings
import luci.sixsixsix.powerampache2.domain.utils.SharedPreferencesManager
import okhttp3.OkHttpClient
import java.nio.ByteBuffer

/**
 * Builds and owns the ExoPlayer (on first use, on the main looper). The buffers come from the
 * player settings in [sharedPreferencesManager] (kept in seconds, given to the player in ms); a
 * change takes effect the next time the player is built (the settings offer to restart the app).
 * Media is read through [cache] over [dataSourceFactory], or over OkHttp when that setting is on.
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
    var isNormalizeVolumeEnabled: Boolean = false

    val isMonoAudioEnabled: Boolean
        get() = monoAudioProcessor.enabled

    val player: ExoPlayer by lazy { buildPlayer(sharedPreferencesManager.playerBufferSettings.value) }

    fun setMonoAudioEnabled(enabled: Boolean) {
        monoAudioProcessor.enabled = enabled
    }

    private fun buildPlayer(settings: PlayerBufferSettings): ExoPlayer {
        val renderersFactory = object : DefaultRenderersFactory(context) {
            override fun buildAudioSink(
                context: Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean
            ): AudioSink = DefaultAudioSink.Builder(context)
                .setEnableFloatOutput(enableFloatOutput)
                .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                .setAudioProcessors(arrayOf<AudioProcessor>(monoAudioProcessor))
                .build()
        }
        val upstreamFactory: DataSource.Factory = if (settings.isUseOkHttpPlayer) {
            // DefaultDataSource keeps file:// and content:// (downloaded songs) readable
            DefaultDataSource.Factory(context, OkHttpDataSource.Factory(OkHttpClient.Builder().build()))
        } else {
            dataSourceFactory
        }
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(cacheDataSourceFactory)

        return ExoPlayer.Builder(context, renderersFactory, mediaSourceFactory)
            .setLooper(Looper.getMainLooper())
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .setLoadControl(buildLoadControl(settings))
            .build()
    }

    companion object {
        private const val MS_IN_SECOND = 1000

        /**
         * The settings' seconds as milliseconds, corrected so that DefaultLoadControl accepts them
         * (bufferForPlayback and the rebuffer value at most minBuffer, minBuffer at most maxBuffer).
         */
        fun buildLoadControl(settings: PlayerBufferSettings): DefaultLoadControl {
            val maxBufferMs = settings.maxBuffer.coerceAtLeast(1) * MS_IN_SECOND
            val minBufferMs = (settings.minBuffer * MS_IN_SECOND).coerceIn(0, maxBufferMs)
            val bufferForPlaybackMs = (settings.bufferForPlayback * MS_IN_SECOND).coerceIn(0, minBufferMs)
            val bufferAfterRebufferMs =
                (settings.bufferForPlaybackAfterRebuffer * MS_IN_SECOND).coerceIn(0, minBufferMs)
            val backBufferMs = (settings.backBuffer * MS_IN_SECOND).coerceAtLeast(0)
            val targetBufferBytes =
                if (settings.targetBufferBytes > 0) settings.targetBufferBytes else C.LENGTH_UNSET
            return DefaultLoadControl.Builder()
                .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferAfterRebufferMs)
                .setBackBuffer(backBufferMs, false)
                .setTargetBufferBytes(targetBufferBytes)
                .setPrioritizeTimeOverSizeThresholds(settings.isPrioritizeTimeOverSizeThresholds)
                .build()
        }
    }
}

/**
 * Mixes 16-bit stereo down to mono (both channels get the average) while [enabled]; passes the
 * audio through unchanged otherwise, so the setting can change during playback.
 */
@OptIn(UnstableApi::class)
private class MonoAudioProcessor : BaseAudioProcessor() {
    @Volatile
    var enabled: Boolean = false

    override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat =
        if (inputAudioFormat.encoding == C.ENCODING_PCM_16BIT && inputAudioFormat.channelCount == 2) {
            inputAudioFormat
        } else {
            AudioProcessor.AudioFormat.NOT_SET
        }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val remaining = inputBuffer.remaining()
        if (remaining == 0) return
        val output = replaceOutputBuffer(remaining)
        val mono = enabled
        while (inputBuffer.remaining() >= BYTES_PER_FRAME) {
            // PCM 16 bit is little endian, whatever the buffers' byte order says
            val left = readSample(inputBuffer)
            val right = readSample(inputBuffer)
            if (mono) {
                val mixed = (left + right) / 2
                writeSample(output, mixed)
                writeSample(output, mixed)
            } else {
                writeSample(output, left)
                writeSample(output, right)
            }
        }
        while (inputBuffer.hasRemaining()) output.put(inputBuffer.get())
        output.flip()
    }

    private fun readSample(buffer: ByteBuffer): Int {
        val low = buffer.get().toInt() and 0xFF
        val high = buffer.get().toInt()
        return (high shl 8) or low
    }

    private fun writeSample(buffer: ByteBuffer, sample: Int) {
        buffer.put((sample and 0xFF).toByte())
        buffer.put((sample shr 8).toByte())
    }

    companion object {
        private const val BYTES_PER_FRAME = 4
    }
}
