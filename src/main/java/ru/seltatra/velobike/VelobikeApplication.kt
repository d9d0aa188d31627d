/*
 * Sets up the application process and keeps the remote configuration current. Dagger injection
 * runs inside super.onCreate(), after which onCreate starts the third-party SDKs, enables Firebase
 * persistence, configures remote config, adds development-only inspection tools and extracts the
 * bundled icon set in the background. The class also observes the process lifecycle, so each
 * return to the foreground fetches remote config and stores a mapped ConfigItem in
 * ConfigurationRepository. The stale flag in PreferencesHelper chooses which fetch path runs, and
 * firebaseRemoteConfig must be assigned in onCreate before onForeground first fires.
 */
package ru.seltatra.velobike

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.facebook.FacebookSdk
import com.facebook.flipper.android.AndroidFlipperClient
import com.facebook.flipper.android.utils.FlipperUtils
import com.facebook.flipper.plugins.databases.DatabasesFlipperPlugin
import com.facebook.flipper.plugins.inspector.DescriptorMapping
import com.facebook.flipper.plugins.inspector.InspectorFlipperPlugin
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.facebook.flipper.plugins.sharedpreferences.SharedPreferencesFlipperPlugin
import com.facebook.soloader.SoLoader
import com.facebook.stetho.Stetho
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.jakewharton.threetenabp.AndroidThreeTen
import com.vk.sdk.VKSdk
import dagger.android.support.DaggerApplication
import java.util.zip.ZipInputStream
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.Entities.AppLocale
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.SettingsRepository
import ru.seltatra.velobike.di.AndroidApplicationComponent
import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent
import ru.seltatra.velobike.remote.firebase.ConfigItem
import timber.log.Timber

class VelobikeApplication : DaggerApplication(), LifecycleObserver {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so the secondary dex files are loaded before any class in
        // them is needed.
        MultiDex.install(this)
    }

    /**
     * Assigned in onCreate and then read by onForeground and mapRemoteConfigToConfiguration;
     * reading it earlier throws.
     */
    private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    val firebaseInstance: FirebaseInstanceId by lazy { FirebaseInstanceId.getInstance() }

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var networkFlipperPlugin: NetworkFlipperPlugin

    override fun onCreate() {
        // Must come first because DaggerApplication injects the @Inject fields here, and the next
        // line already uses preferencesHelper.
        super.onCreate()
        preferencesHelper.cleanUiStates()
        FacebookSdk.sdkInitialize(this)
        VKSdk.initialize(this)
        AndroidThreeTen.init(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Firebase only accepts this before the database instance is used for anything else, so it
        // stays near the start of onCreate.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        firebaseRemoteConfig = Firebase.remoteConfig(FirebaseApp.getInstance())
        // With 900 seconds, a fetch made within 15 minutes of the last successful one returns the
        // cached values instead of calling the server.
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(CONFIG_EXPIRATION)
            .build()
        // This call is not awaited, so the new interval may not yet apply to a fetch that starts
        // right away.
        firebaseRemoteConfig.setConfigSettingsAsync(settings)
        if (BuildConfig.DEV) {
            Timber.plant(Timber.DebugTree())
            // Flipper depends on native libraries, so SoLoader has to be initialised before the
            // client is created.
            SoLoader.init(this, false)
            if (FlipperUtils.shouldEnableFlipper(this)) {
                val client = AndroidFlipperClient.getInstance(this)
                with(client) {
                    addPlugin(InspectorFlipperPlugin(this@VelobikeApplication, DescriptorMapping.withDefaults()))
                    addPlugin(networkFlipperPlugin)
                    addPlugin(DatabasesFlipperPlugin(this@VelobikeApplication))
                    addPlugin(
                        SharedPreferencesFlipperPlugin(
                            this@VelobikeApplication, listOf(
                                SharedPreferencesFlipperPlugin.SharedPreferencesDescriptor("ru.seltatra.velobike.session_preferences", MODE_PRIVATE),
                                SharedPreferencesFlipperPlugin.SharedPreferencesDescriptor("ru.seltatra.velobike.preferences", MODE_PRIVATE),
                                SharedPreferencesFlipperPlugin.SharedPreferencesDescriptor("ru.seltatra.velobike.user_preferences", MODE_PRIVATE),
                                SharedPreferencesFlipperPlugin.SharedPreferencesDescriptor("last_config_cache", MODE_PRIVATE)
                            )
                        )
                    )
                    // Starts the client only after every plugin is registered.
                    start()
                }
            }
            Stetho.initialize(
                Stetho
                    .newInitializerBuilder(this)
                    .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                    .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                    .build()
            )
        }

        // Runs on a background dispatcher so unzipping does not block the main thread; the job is
        // not tied to any lifecycle.
        GlobalScope.launch {
            extractDefaultIconSetIfNeeded()
        }
    }

    /**
     * Extracts only when the flag is unset. Any exception is logged and leaves the flag false, so
     * the extraction is tried again on the next launch.
     */
    private fun extractDefaultIconSetIfNeeded() {
        try {
            if (!preferencesHelper.isDefaultSetExtracted()) {
                // Default set not extracted, do it now
                val zipStream = ZipInputStream(resources.openRawResource(R.raw.default_icon_set))
                contentRepository.extractIconSet("default", zipStream)
                // Set only after extractIconSet returns, so a failed extraction is never marked as
                // done.
                preferencesHelper.setDefaultSetExtracted(true)
            }
        } catch (e: Exception) {
            Timber.e("Error while unzipping default icon set: ${e.message}")
        }
    }

    /**
     * Arguments are positional and must follow the ConfigItem constructor order. Only AppLocale.Ru
     * picks the _ru keys: with Ru, "privacy_terms_ru" is read, and any other locale reads
     * "privacy_terms_en". Keys absent from remote config return Firebase's static defaults (false,
     * empty string, 0.0, 0).
     */
    private fun mapRemoteConfigToConfiguration(): ConfigItem {
        val isRussian = settingsRepository.appLocale == AppLocale.Ru
        return with(firebaseRemoteConfig) {
            ConfigItem(
                getBoolean("display_electro"),
                getString("mobile_banner"),
                getBoolean("display_extended_access_block"),
                getString(if (isRussian) "privacy_terms_ru" else "privacy_terms_en"),
                getString(if (isRussian) "insurance_terms_ru" else "insurance_terms_en"),
                getString(if (isRussian) "mobile_text_banner_ru" else "mobile_text_banner_en"),
                getString(if (isRussian) "debt_recurrent_text_ru" else "debt_recurrent_text_en"),
                getDouble("one_banner_ratio"),
                getDouble("two_banners_ratio"),
                getDouble("three_banners_ratio"),
                getDouble("small_icons_zoom"),
                getDouble("map_min_zoom"),
                getDouble("map_max_zoom"),
                getDouble("map_default_zoom"),
                getLong("min_android_version"),
                getLong("text_banner_show_count")
            )
        }
    }

    /**
     * ON_START of the process owner fires when the app's first activity becomes visible, which
     * makes this a foreground hook.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // If the stale fetch fails, the flag stays true and the same path runs again on the next
        // foreground.
        if (preferencesHelper.configStale) {
            firebaseRemoteConfig.fetchAndActivate().addOnSuccessListener {
                configurationRepository.configuration = mapRemoteConfigToConfiguration()
                preferencesHelper.setConfigStale(false)
            }.addOnFailureListener { Timber.tag(TAG).e(it) }
        } else {
            // continueWithTask runs even if the fetch failed, so values fetched earlier are still
            // activated and mapped. This path never changes the stale flag.
            firebaseRemoteConfig.fetch(CONFIG_EXPIRATION).continueWithTask {
                firebaseRemoteConfig.activate()
                    .addOnSuccessListener {
                        configurationRepository.configuration = mapRemoteConfigToConfiguration()
                    }.addOnFailureListener {
                        Timber.tag(TAG).e(it)
                    }
            }
        }
    }

    override fun applicationInjector(): AndroidApplicationComponent =
        DaggerAndroidApplicationComponent.builder()
            .application(this)
            .build()

    companion object {
        const val TAG = "VelobikeApplication"
        // In seconds; used both as the minimum fetch interval and as the explicit interval in
        // onForeground.
        const val CONFIG_EXPIRATION = 900L
    }
}
