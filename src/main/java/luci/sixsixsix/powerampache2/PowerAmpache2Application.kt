/*
 * Builds the app's object graph by hand and keeps it for the life of the process. The Room
 * database, the network provider and the error handler are memoized providers, and the
 * repositories built on them are lazy properties. Use cases, player parts and view models draw on
 * both. Objects behind providers and lazy properties are created on first use: onCreate starts the
 * auto plugin client, the playback service calls inject, WorkManager reads
 * workManagerConfiguration, and MainActivity obtains its view models through viewModelFactory.
 */
package luci.sixsixsix.powerampache2

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.room.Room
import androidx.work.Configuration
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import luci.sixsixsix.powerampache2.data.AlbumsRepositoryImpl
import luci.sixsixsix.powerampache2.data.ArtistsRepositoryImpl
import luci.sixsixsix.powerampache2.data.ErrorHandlerImpl
import luci.sixsixsix.powerampache2.data.MusicRepositoryImpl
import luci.sixsixsix.powerampache2.data.PlaylistsRepositoryImpl
import luci.sixsixsix.powerampache2.data.SettingsRepositoryImpl
import luci.sixsixsix.powerampache2.data.SongsRepositoryImpl
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.plugins.auto.AutoPluginClient
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.domain.SleepTimerEventBus
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.usecase.DownloadSongUseCase
import luci.sixsixsix.powerampache2.domain.usecase.ServerInfoStateFlowUseCase
import luci.sixsixsix.powerampache2.domain.usecase.artists.RecommendedArtistsUseCase
import luci.sixsixsix.powerampache2.domain.usecase.plugin.ArtistDataFromPluginUseCase
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsAutoPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsChromecastPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsInfoPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsLyricsPluginInstalledUseCase
import luci.sixsixsix.powerampache2.domain.usecase.plugin.LyricsFromPluginUseCase
import luci.sixsixsix.powerampache2.domain.usecase.plugin.SongDataFromPluginUseCase
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerEndTimestampFlow
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerResetUseCase
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerWaitSongEnd
import luci.sixsixsix.powerampache2.domain.usecase.songs.SongFromIdUseCase
import luci.sixsixsix.powerampache2.domain.utils.SharedPreferencesManager
import luci.sixsixsix.powerampache2.player.MusicController_Factory
import luci.sixsixsix.powerampache2.player.MusicPlaylistManager
import luci.sixsixsix.powerampache2.player.PlayerManager_Factory
import luci.sixsixsix.powerampache2.player.SimpleMediaNotificationManager_Factory
import luci.sixsixsix.powerampache2.player.SimpleMediaService
import luci.sixsixsix.powerampache2.player.SimpleMediaServiceHandler_Factory
import luci.sixsixsix.powerampache2.player.SimpleMediaService_MembersInjector
import luci.sixsixsix.powerampache2.player.buildMediaSession
import luci.sixsixsix.powerampache2.presentation.screens.albums.AlbumsViewModel
import luci.sixsixsix.powerampache2.presentation.screens.artists.ArtistsViewModel
import luci.sixsixsix.powerampache2.presentation.screens.home.HomeScreenViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.AddToPlaylistViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.MainSearchViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens.offline.OfflineSongsViewModel
import luci.sixsixsix.powerampache2.presentation.screens.playlists.PlaylistsViewModel
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel
import luci.sixsixsix.powerampache2.presentation.screens.settings.ampache_preferences.AmpachePreferencesViewModel
import luci.sixsixsix.powerampache2.presentation.screens.songs.SongsViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.album_detail.AlbumDetailViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail.ArtistDetailViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.playlist_detail.PlaylistDetailViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.SongDetailViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.SongDetailViewModel_Factory
import luci.sixsixsix.powerampache2.worker.SongDownloadWorkerFactory_Factory
import java.io.File
import java.lang.ref.WeakReference

/**
 * The application holds the object graph, wired by hand: a class with a factory (*_Factory) is built through it,
 * singletons are held once (DoubleCheck), the service's fields are filled by its members injector, and
 * WorkManager gets SongDownloadWorkerFactory through [Configuration.Provider].
 */
class PowerAmpache2Application : Application(), Configuration.Provider {

    /**
     * The first get creates the object and every later get returns that same instance; a lock
     * stops two threads from both creating it.
     */
    private fun <T : Any> scoped(provider: Provider<T>): Provider<T> = DoubleCheck.provider<T>(provider)
    /**
     * create runs on the first get, not when the property is initialized, so a lambda may use
     * properties declared further down as long as nothing calls get before they exist.
     */
    private fun <T : Any> single(create: () -> T): Provider<T> = scoped(Provider { create() })

    /**
     * SupervisorJob keeps one failing child from cancelling the others; work starts on the main
     * thread.
     */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Not memoized, since it always returns the application itself.
     */
    private val context = Provider<Context> { this }
    /**
     * One database object per process over the file musicdb.db; the error handler and every
     * repository share it.
     */
    private val db = single {
        Room.databaseBuilder(this, MusicDatabase::class.java, "musicdb.db").build()
    }
    private val network = single { MainNetworkProvider() }
    /**
     * Shares the database and the network provider's OkHttp client with the repositories.
     */
    val errorHandler = single<ErrorHandler> {
        ErrorHandlerImpl(db.get(), network.get().okHttpClient)
    }
    /**
     * Each repository is built once on first access and receives the same database, network
     * provider and error handler; view models, use cases and the auto plugin client all share
     * these instances.
     */
    val musicRepository by lazy { MusicRepositoryImpl(db.get(), network.get(), errorHandler.get()) }
    val settingsRepository by lazy { SettingsRepositoryImpl(db.get(), network.get(), errorHandler.get()) }
    val albumsRepository by lazy { AlbumsRepositoryImpl(db.get(), network.get(), errorHandler.get()) }
    val artistsRepository by lazy { ArtistsRepositoryImpl(db.get(), network.get(), errorHandler.get()) }
    val playlistsRepository by lazy { PlaylistsRepositoryImpl(db.get(), network.get(), errorHandler.get()) }
    /**
     * The songs repository is the only one that also takes the application as context.
     */
    val songsRepository by lazy { SongsRepositoryImpl(this, db.get(), network.get(), errorHandler.get()) }

    private val sharedPreferencesManager = single { SharedPreferencesManager(this) }
    private val sleepTimerEventBus = single { SleepTimerEventBus() }
    /**
     * The sleep-timer objects share one event bus and one preferences manager. The reset use case
     * holds the same timestamp flow that the music controller and the settings view model get.
     */
    private val sleepTimerWaitSongEnd = single { SleepTimerWaitSongEnd(sharedPreferencesManager.get()) }
    private val sleepTimerEndTimestampFlow = single {
        SleepTimerEndTimestampFlow(settingsRepository, sleepTimerEventBus.get())
    }
    private val sleepTimerResetUseCase = single {
        SleepTimerResetUseCase(settingsRepository, sleepTimerEndTimestampFlow.get())
    }
    private val playlistManager = single { MusicPlaylistManager() }

    /**
     * One player manager, shared by the notification manager, the service handler, the media
     * sessions built in inject and the service's fields.
     */
    val playerManager = scoped(
        PlayerManager_Factory.create(
            context,
            Provider {
                AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build()
            },
            sharedPreferencesManager,
            Provider { DefaultDataSource.Factory(this) },
            single {
                // Read once: the cache setting in megabytes becomes bytes, so 512 gives 512 × 1024
                // × 1024 = 536,870,912. Converting to Long first keeps 4096 MB (4,294,967,296
                // bytes) from overflowing Int. A later change to the setting does not resize this
                // cache, since single keeps the first instance.
                val cacheMb = sharedPreferencesManager.get().playerBufferSettings.value.cache.toLong()
                // single also keeps to one SimpleCache over the media folder, as Media3 does not
                // allow two instances on the same directory.
                SimpleCache(
                    File(cacheDir, "media"),
                    LeastRecentlyUsedCacheEvictor(cacheMb * 1024 * 1024),
                    StandaloneDatabaseProvider(this)
                )
            }
        )
    )
    private val notificationManager =
        scoped(SimpleMediaNotificationManager_Factory.create(context, playerManager))
    private val simpleMediaServiceHandler = scoped(
        SimpleMediaServiceHandler_Factory.create(playerManager, playlistManager, errorHandler, context)
    )
    /**
     * Each get of its provider makes a new weak reference to the application; the controller gets
     * the app-wide scope and the same playlist manager as the service handler.
     */
    private val musicController = scoped(
        MusicController_Factory.create(
            context,
            Provider { WeakReference(this) },
            sleepTimerEventBus,
            sleepTimerWaitSongEnd,
            sleepTimerEndTimestampFlow,
            sleepTimerResetUseCase,
            Provider { applicationScope },
            playlistManager,
            errorHandler
        )
    )
    /**
     * Not memoized: each get makes a new download use case over the songs repository.
     */
    private val downloadSongUseCase = Provider { DownloadSongUseCase(songsRepository) }
    /**
     * Lazy, but forced at startup by onCreate.
     */
    val autoPluginClient by lazy {
        AutoPluginClient(albumsRepository, songsRepository, playlistsRepository, this, applicationScope)
    }

    /** Fills the playback service's fields; a new media session for every service. */
    fun inject(service: SimpleMediaService) =
        SimpleMediaService_MembersInjector.create(
            Provider { buildMediaSession(this, playerManager.get()) },
            notificationManager,
            playerManager
        ).injectMembers(service)

    /**
     * A getter, so each read builds a new configuration and a worker factory that takes download
     * use cases from the provider above.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(SongDownloadWorkerFactory_Factory.create(downloadSongUseCase).get())
            .build()

    /**
     * Built once; each get builds a new SongDetailViewModel with new use cases, since none of
     * these providers is memoized.
     */
    private val songDetailViewModelFactory by lazy {
        SongDetailViewModel_Factory.create(
            Provider { ServerInfoStateFlowUseCase(musicRepository) },
            Provider { SongFromIdUseCase(songsRepository) },
            Provider { RecommendedArtistsUseCase(artistsRepository) },
            Provider { IsLyricsPluginInstalledUseCase(this) },
            Provider { LyricsFromPluginUseCase(this) },
            Provider { IsInfoPluginInstalled(this) },
            Provider { SongDataFromPluginUseCase(this) },
            Provider { IsChromecastPluginInstalled(this) }
        )
    }

    /** A list that shows the server's or the downloaded items fetches again when offline mode changes. */
    private fun <V : ViewModel> V.refreshedOffline(refresh: V.() -> Unit) = also {
        // Tied to viewModelScope, so collection stops when the view model is cleared.
        // distinctUntilChanged and drop(1) skip the first value and any repeats: emissions false,
        // false, true, false reach refresh as true and then false, which means two refreshes.
        viewModelScope.launch { settingsRepository.offlineModeFlow.distinctUntilChanged().drop(1).collect { refresh() } }
    }

    /** Builds every view model of the app from the graph. */
    val viewModelFactory = object : ViewModelProvider.Factory {
        // Each branch yields a concrete view model, cast to the requested T. The branches match
        // modelClass exactly, so a subclass falls through to the exception.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            // Every call builds a new instance; viewModels keeps one per owner, so the factory
            // runs once per view model class per owner.
            AuthViewModel::class.java -> AuthViewModel(musicRepository)
            MainViewModel::class.java -> MainViewModel(
                this@PowerAmpache2Application, musicController.get(), simpleMediaServiceHandler.get(),
                songsRepository, settingsRepository
            )
            // The plugin checks are new objects for each settings view model; the sleep-timer
            // objects are the shared ones.
            SettingsViewModel::class.java -> SettingsViewModel(
                settingsRepository, musicRepository, songsRepository, sharedPreferencesManager.get(),
                sleepTimerEndTimestampFlow.get(), sleepTimerResetUseCase.get(), sleepTimerWaitSongEnd.get(),
                IsLyricsPluginInstalledUseCase(this@PowerAmpache2Application),
                IsInfoPluginInstalled(this@PowerAmpache2Application),
                IsChromecastPluginInstalled(this@PowerAmpache2Application),
                IsAutoPluginInstalled(this@PowerAmpache2Application)
            )
            // The list screens from here to SongsViewModel refresh when offline mode changes;
            // search, add-to-playlist, offline songs and the detail view models do not.
            HomeScreenViewModel::class.java ->
                HomeScreenViewModel(albumsRepository, playlistsRepository).refreshedOffline { refresh() }
            AlbumsViewModel::class.java -> AlbumsViewModel(albumsRepository).refreshedOffline { refresh() }
            ArtistsViewModel::class.java -> ArtistsViewModel(artistsRepository).refreshedOffline { refresh() }
            PlaylistsViewModel::class.java -> PlaylistsViewModel(playlistsRepository).refreshedOffline { refresh() }
            SongsViewModel::class.java -> SongsViewModel(songsRepository).refreshedOffline { refresh() }
            MainSearchViewModel::class.java -> MainSearchViewModel(songsRepository, albumsRepository, artistsRepository)
            AddToPlaylistViewModel::class.java -> AddToPlaylistViewModel(playlistsRepository)
            OfflineSongsViewModel::class.java -> OfflineSongsViewModel(songsRepository)
            AlbumDetailViewModel::class.java -> AlbumDetailViewModel(albumsRepository, songsRepository)
            // The trailing lambda fetches artist data from the plugin with the id and name it is
            // given, building a new use case on each call.
            ArtistDetailViewModel::class.java -> ArtistDetailViewModel(artistsRepository, albumsRepository) {
                ArtistDataFromPluginUseCase(this@PowerAmpache2Application)(it.id, it.name)
            }
            PlaylistDetailViewModel::class.java -> PlaylistDetailViewModel(playlistsRepository)
            AmpachePreferencesViewModel::class.java -> AmpachePreferencesViewModel(settingsRepository, musicRepository)
            SongDetailViewModel::class.java -> songDetailViewModelFactory.get()
            else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
        } as T
    }

    override fun onCreate() {
        super.onCreate()
        // Forces the lazy auto plugin client into being at startup, and with it the albums, songs
        // and playlists repositories, the database and the network provider.
        autoPluginClient.start()
    }
}
