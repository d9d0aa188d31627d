/*
 * Runs the login screen. It restores the last login, then sets up the biometric button from device
 * support and two stored preference flags. It wires the register and PIN-restore links and starts
 * the screen's startup work. A successful biometric match fills in the saved credentials and
 * clicks the login button, so it goes through the same listener that onResume sets. Two failed
 * attempts disable the button and store a flag, so later launches skip biometrics until something
 * clears it.
 */
package ru.seltatra.velobike.ui.Activities

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.AppLocale
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.SettingsRepository
import unnamed.LoginStartupCoroutine

class LoginActivity : CommonLoginActivity() {

    companion object {
        val EXTRA_SHOW_FINGERPRINT_AUTH = "show_fingerprint"
        val EXTRA_SHOW_ADVERTISEMENT = "show_advertisement"
    }
    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    /**
     * Logos are listed from the fifth down to the first; the four divider lines follow the same
     * descending order.
     */
    private lateinit var imageViews: List<ImageView>
    private lateinit var sponsorsLogoLines: List<View>

    /**
     * Assigned only in the biometric branch of onCreate; onFailedAuth reads it only from that
     * prompt's callbacks, so it is set by then.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Counts errors and rejected matches together and is not reset here, so it lasts for the life
     * of this activity instance.
     */
    private var failedAuthCount = 0

    /**
     * Tints the icon half-transparent white (alpha 0x7f), blocks taps, and saves the after-fail
     * flag that sends the next onCreate to its final else branch.
     */
    private fun disableBiometricButton() {
        findViewById<ImageButton>(R.id.btn_biometric).drawable.setColorFilter(
            PorterDuffColorFilter(
                Color.parseColor("#7fffffff"),
                PorterDuff.Mode.SRC_IN
            )
        )
        findViewById<ImageButton>(R.id.btn_biometric).isEnabled = false
        preferencesHelper.setBiometricAfterFail(true)
    }

    private fun onFailedAuth() {
        failedAuthCount++
        if (failedAuthCount == 2) {
            biometricPrompt.cancelAuthentication()
            showErrorMessage(getString(R.string.auth_two_times_fail))
            disableBiometricButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        imageViews = listOf(
            findViewById(R.id.sponsors_logo_5),
            findViewById(R.id.sponsors_logo_4),
            findViewById(R.id.sponsors_logo_3),
            findViewById(R.id.sponsors_logo_2),
            findViewById(R.id.sponsors_logo_1)
        )
        sponsorsLogoLines = listOf(
            findViewById(R.id.sponsors_logo_4_line),
            findViewById(R.id.sponsors_logo_3_line),
            findViewById(R.id.sponsors_logo_2_line),
            findViewById(R.id.sponsors_logo_1_line)
        )
        // get login from last try
        findViewById<EditText>(R.id.et_login).setText(userRepository.getLastLogin())

        val auth = BiometricManager.from(context)

        // Only missing or unavailable hardware hides the button and divider; any other non-success
        // status, such as nothing enrolled, leaves the button visible but disabled.
        if (auth.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
            || auth.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
        ) {
            findViewById<ImageButton>(R.id.btn_biometric).visibility = View.GONE
            findViewById<View>(R.id.bottom_divider).visibility = View.GONE
        }
        // Biometric auth
        else if (auth.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS && preferencesHelper.biometricEnabled && !preferencesHelper.biometricAfterFail) {
            // The main executor runs the callbacks on the UI thread, where they touch views and
            // click the button.
            val executor = ContextCompat.getMainExecutor(context)
            biometricPrompt = BiometricPrompt(
                this, executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    // Every error code counts toward the limit, including the user choosing the
                    // negative button.
                    override fun onAuthenticationError(
                        errorCode: Int,
                        errString: CharSequence
                    ) {
                        super.onAuthenticationError(errorCode, errString)
                        onFailedAuth()
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        onFailedAuth()
                    }

                    override fun onAuthenticationSucceeded(
                        result: BiometricPrompt.AuthenticationResult
                    ) {
                        super.onAuthenticationSucceeded(result)
                        // Credentials come from the stored safe values, not from what is typed,
                        // and performClick runs the listener set in onResume.
                        findViewById<EditText>(R.id.et_login).setText(preferencesHelper.lastLoginSafe)
                        findViewById<EditText>(R.id.et_password).setText(preferencesHelper.lastPasswordSafe)
                        findViewById<Button>(R.id.btn_login).performClick()
                    }
                })
            // The negative button text is required here because no device-credential fallback is
            // allowed.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_auth))
                .setNegativeButtonText(getString(R.string.use_credentials))
                .build()
            // The prompt appears only when the button is tapped, never automatically on opening.
            findViewById<ImageButton>(R.id.btn_biometric).setOnClickListener {
                biometricPrompt.authenticate(promptInfo)
            }
        } else {
            // Reached when biometrics are off in preferences, blocked after earlier failures, or
            // not ready on the device.
            disableBiometricButton()
        }

        // Register tab click
        findViewById<TextView>(R.id.tab_register).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                val intent =
                    Intent(this@LoginActivity.context, RegistrationActivity::class.java)
                startActivity(intent)
            }
        })

        // Forgot PIN button click
        findViewById<Button>(R.id.btn_forgot).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                val intent =
                    Intent(this@LoginActivity.context, PinRestoreActivity::class.java)
                startActivity(intent)
            }
        })

        // startup work of the screen, run on the main thread
        @Suppress("UNCHECKED_CAST")
        scope.launch(
            Dispatchers.Main,
            block = LoginStartupCoroutine(this, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * The listener is set again on each resume, replacing the previous one.
     */
    override fun onResume() {
        super.onResume()

        // Login button click
        findViewById<Button>(R.id.btn_login).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (testIsGooglePlayServicesInstalled()) {
                    // The dialog is kept in pd and closed in the coroutine only after doLogin
                    // returns.
                    pd = showProgress(0, R.string.LoginTitle)
                    scope.launch {
                        doLogin()
                        pd?.dismiss()
                    }
                }
            }
        })
        //язык
        val logo = findViewById<ImageView>(R.id.image_login_logo)

        // Null-checked so a layout without this logo view is tolerated.
        if (logo != null) {
            // Only the Ru locale gets the first drawable; every other locale uses the English
            // logo.
            if (settingsRepository.appLocale == AppLocale.Ru) {
                logo.setImageResource(R.drawable.ic_gfx_logo)
            } else {
                logo.setImageResource(R.drawable.gfx_logo_en)
            }
        }
    }
}
