/*
 * Launch screen that sets remote config defaults and shows a fixed version label and a logo chosen
 * by the stored app locale. After each resume it waits SPLASH_DELAY milliseconds and preloads the
 * banner image when online. It then opens MainActivity or LoginActivity depending on whether the
 * user is authenticated. Pausing cancels the pending coroutine, so the wait starts again on the
 * next resume.
 */
package ru.seltatra.velobike.ui.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.AppLocale
import ru.seltatra.velobike.data.repository.AuthManager
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.data.repository.SettingsRepository
import ru.seltatra.velobike.util.NetworkHandler

class SplashActivity: DaggerAppCompatActivity() {

    companion object {
        const val SPLASH_DELAY: Long = 750
    }

    @Inject
    lateinit var authManager: AuthManager
    @Inject
    lateinit var configurationRepository: ConfigurationRepository
    @Inject
    lateinit var networkHandler: NetworkHandler
    @Inject
    lateinit var settingsRepository: SettingsRepository
    
    private val job = Job()
    /**
     * Coroutines here run on Dispatchers.Default, not the main thread. job is the parent whose
     * children onPause cancels.
     */
    val scope = CoroutineScope(job + Dispatchers.Default)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        setContentView(R.layout.activity_splash)

        findViewById<TextView>(R.id.version).apply{
            visibility = View.VISIBLE
            text = "Version: 1618590333"
        }
        when (settingsRepository.appLocale) {
            AppLocale.Ru -> {
                findViewById<ImageView>(R.id.logo).setImageResource(R.drawable.ic_gfx_logo)
            }
            AppLocale.En -> {
                findViewById<ImageView>(R.id.logo).setImageResource(R.drawable.gfx_logo_en)
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // cancelChildren stops the pending launch, including its delay, but leaves job active so
        // onPostResume can launch again. Cancelling job itself would make every later launch in
        // this scope start already cancelled.
        job.cancelChildren()
    }

    override fun onPostResume() {
        super.onPostResume()
        runOnUiThread {
            scope.launch {
                delay(SPLASH_DELAY)
                // Authentication is read after the delay, so the state at that moment decides the
                // next screen.
                val isAuthenticated = authManager.isAuthenticated()
                // Preload the banner image so it is cached for the next screen
                if (networkHandler.isConnected() && !isFinishing) {
                    Glide.with(this@SplashActivity).load("https://bikeshare.example/" +
                            configurationRepository.configuration.bannerUrl).preload()
                }
                // Only the login route carries EXTRA_SHOW_ADVERTISEMENT, set to true. An
                // authenticated user goes straight to MainActivity with no extras.
                val intent =
                    if (isAuthenticated) Intent(this@SplashActivity, MainActivity::class.java)
                    else Intent(this@SplashActivity, LoginActivity::class.java).apply {
                        putExtra(LoginActivity.EXTRA_SHOW_ADVERTISEMENT, true)
                    }

                startActivity(intent)
            }
        }
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        // Null intents are dropped here instead of reaching the base implementation.
        if (intent != null) {
            super.startActivityForResult(intent, requestCode)
        }
    }
}
