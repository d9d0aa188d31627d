/*
 * Handles the login screen: it reads the login and PIN fields, hands them to AuthManager, and asks
 * UserRepository to log in. On success it signs in to Firebase with the returned token, finishes
 * this activity and brings main or onboarding forward; on failure it shows an error dialog.
 * Subclasses need a layout with et_login and et_password, since doLogin and onResume look both up.
 * It can also check for Google Play Services.
 */
package ru.seltatra.velobike.ui.Activities

import android.content.Intent
import android.widget.EditText
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import ru.seltatra.velobike.R
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.UserInfo
import ru.seltatra.velobike.data.repository.AuthManager
import ru.seltatra.velobike.data.repository.UserRepository
import timber.log.Timber

open class CommonLoginActivity : BaseActivity() {

    @Inject
    lateinit var authManager: AuthManager
    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Suspends, so it must be called from a coroutine. Both fields are trimmed, so a field of only
     * spaces counts as empty and fails before any network call.
     */
    suspend fun doLogin(navigateToMain: Boolean = true, saveCredentials: Boolean = true): Boolean {
        val login = findViewById<EditText>(R.id.et_login).text.trim().toString()
        val password = findViewById<EditText>(R.id.et_password).text.trim().toString()
        if(login.isEmpty()) {
            showErrorMessage(R.string.Error, R.string.TypeUsername)
            return false
        }
        if(password.isEmpty()) {
            showErrorMessage(R.string.Error, R.string.TypePIN)
            return false
        }
        val userInfo = UserInfo(login, password)
        // The repository call below takes no arguments, so the credentials must be stored here
        // first.
        authManager.updateUserInfo(userInfo)
        when (val response: ClientResponse<String> = userRepository.loginWithCurrentUser()) {
            is ClientResponse.Error -> {
                // Codes 400 through 403 inclusive, such as 401, show the fixed wrong-credentials
                // text; any other code, such as 500, shows the message carried in the response.
                if (response.code in 400..403) {
                    showErrorMessage(
                        this@CommonLoginActivity.getString(R.string.Error),
                        this@CommonLoginActivity.getString(R.string.WrongCredentials)
                    )
                } else {
                    showErrorMessage(response.message)
                }
            }
            is ClientResponse.Content -> {
                // A successful password login clears the biometric-after-fail flag.
                preferencesHelper.setBiometricAfterFail(false)
                // The Firebase sign-in is started with the response token and is not awaited
                // before navigating.
                FirebaseAuth.getInstance().signInWithCustomToken(response.data)
                if (navigateToMain) {
                    navigateToMain()
                } else {
                    val intent = Intent(this@CommonLoginActivity, OnboardingActivity::class.java)
                    // This screen is finished before the onboarding intent is passed on, as
                    // navigateToMain also does.
                    finish()
                    reorderActivityToFront(intent)
                }
            }
            else -> {}
        }
        return false
    }

    fun navigateToMain() {
        val intent = Intent(this@CommonLoginActivity, MainActivity::class.java)
        // Every navigation from login to main sets show_advertisement to true.
        intent.putExtra("show_advertisement", true)

        finish()
        reorderActivityToFront(intent)
    }

    override fun onResume() {
        super.onResume()
        // Only the PIN is cleared each time the screen resumes; the login text stays.
        findViewById<EditText>(R.id.et_password).setText("")
    }

    /**
     * Test if GooglePlayServices is installed on current device
     * @return true if services installed, false if not
     */
    fun testIsGooglePlayServicesInstalled(): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val code = apiAvailability.isGooglePlayServicesAvailable(this)
        if (code == ConnectionResult.SUCCESS) {
            Timber.i("Google Play Services is installed on this device.")
            return true
        }

        // Errors the user cannot resolve show no dialog, and both kinds return false.
        if (apiAvailability.isUserResolvableError(code)) {
            Timber.i("There is a problem with Google Play Services on this device: %s - %s", code, apiAvailability.getErrorString(code))
            // The request code comes back with the dialog's result.
            val dialog = apiAvailability.getErrorDialog(this, code, MainActivity.InstallGooglePlayServicesId)
            dialog.show()
        }
        return false
    }

}
