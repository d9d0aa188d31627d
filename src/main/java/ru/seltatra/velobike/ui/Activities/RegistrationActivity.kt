/*
 * Runs a registration form that collects first name, surname, phone and email, plus a rules
 * checkbox, and sends them through userRepository. It opens the completion screen when the
 * response is not an error. Text edits, phone changes and checkbox toggles all go to
 * adjustRegistrationButtonEnabled, which gates the register button. The form is saved through
 * preferencesHelper in onDestroy and read back in onCreate, where it is loaded on a background
 * dispatcher and applied on the main thread. phoneControl is assigned in onCreate, and every
 * method that reads it depends on that having happened first.
 */
package ru.seltatra.velobike.ui.Activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.seltatra.velobike.R
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.ProfileData
import ru.seltatra.velobike.data.Entities.AppLocale
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.SettingsRepository
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Controls.PhoneControl
import ru.seltatra.velobike.ui.Fragments.NewPhoneCodePickerDialog
import ru.seltatra.velobike.util.CountryLoader
import ru.seltatra.velobike.util.EmailHelper

/**
 * The activity is its own TextWatcher, so one instance is registered on three EditTexts; only
 * afterTextChanged does any work.
 */
class RegistrationActivity : BaseActivity(), NewPhoneCodePickerDialog.NewPhoneCodeSelectListener, TextWatcher {
    /**
     * This is the form snapshot written in onDestroy and restored in onCreate; phone holds the
     * number without its country code.
     */
    data class RegistrationUiState (
        val firstName: String,
        val secondName: String,
        val phone: String,
        val email: String,
        val agreement: Boolean
    )

    @Inject
    public lateinit var preferencesHelper: PreferencesHelper

    @Inject
    public lateinit var userRepository: UserRepository

    @Inject
    public lateinit var configurationRepository: ConfigurationRepository

    @Inject
    public lateinit var settingsRepository: SettingsRepository

    @Inject
    public lateinit var countryLoader: CountryLoader

    @Inject
    public lateinit var contentRepository: ContentRepository

    /**
     * This starts at 7u, and onCreate applies the same value to the phone control; the picker
     * callback replaces it later.
     */
    @ExperimentalUnsignedTypes
    var selectedCountryCode : UInt = 7u
    lateinit var phoneControl: PhoneControl;
    /**
     * The button is enabled only when all four fields are non-empty and the checkbox is ticked.
     * For example, all fields filled but the box unticked leaves it disabled. Emptiness is checked
     * without trimming, so an email of two spaces enables the button, but doRegister trims it to
     * empty and rejects it.
     */
    fun adjustRegistrationButtonEnabled() {

        val firstName = getValue(R.id.et_name)
        val secondName = getValue(R.id.et_surname)
        val phone = phoneControl.getPhoneWithoutCode()
        val email = getValue(R.id.et_email)

        val result =
            !firstName.isNullOrEmpty() &&
                    !secondName.isNullOrEmpty() &&
                    !phone.isNullOrEmpty() &&
                    !email.isNullOrEmpty()

        setRegistrationButtonEnabled(
            findViewById<CheckBox>(R.id.chbx_rules).isChecked && result
        )
    }

    /**
     * Because this is lazy, findViewById runs on first access, which must come after
     * setContentView.
     */
    private val imageViews : List<ImageView> by lazy {
        listOf(
            findViewById(R.id.sponsors_logo_5),
            findViewById(R.id.sponsors_logo_4),
            findViewById(R.id.sponsors_logo_3),
            findViewById(R.id.sponsors_logo_2),
            findViewById(R.id.sponsors_logo_1),
        )
    }
    private val sponsorsLogoLines : List<View> by lazy {
        listOf(
            findViewById(R.id.sponsors_logo_4_line),
            findViewById(R.id.sponsors_logo_3_line),
            findViewById(R.id.sponsors_logo_2_line),
            findViewById(R.id.sponsors_logo_1_line)
        )
    }

    override fun afterTextChanged(s: Editable?) {
        adjustRegistrationButtonEnabled()
    }

    /**
     * The current field values are saved on every destroy so that the next onCreate can refill the
     * form.
     */
    override fun onDestroy() {
        super.onDestroy()
        preferencesHelper.saveRegistrationUi(
            RegistrationUiState(
                getValue(R.id.et_name),
                getValue(R.id.et_surname),
                phoneControl.getPhoneWithoutCode(),
                getValue(R.id.et_email),
                findViewById<CheckBox>(R.id.chbx_rules).isChecked
            ))
    }
    /**
     * This is called both by the picker dialog and directly from onCreate to set the initial
     * country.
     */
    override fun onPhoneCodeSelected(code: UInt) {
        selectedCountryCode = code
        phoneControl.setCountry(selectedCountryCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)

        phoneControl = findViewById<PhoneControl>(R.id.phone_control)

        // The loader is handed over before onPhoneCodeSelected runs, so the control already has it
        // when setCountry is called.
        phoneControl.initCountryLoader(countryLoader)

        onPhoneCodeSelected(7u)

        phoneControl.addPhoneChagedEventListener(object : PhoneControl.PhoneChangedListener {
            override fun phoneChanged(phone: String) {
                adjustRegistrationButtonEnabled()
            }
        })

        // Restore the previously entered form values
        lifecycleScope.launch(Dispatchers.Default) {
            val rUi = preferencesHelper.registrationUi

            withContext(Dispatchers.Main) {
                setValue(R.id.et_name, rUi.firstName)
                setValue(R.id.et_surname, rUi.secondName)
                setValue(R.id.et_email, rUi.email)
                findViewById<CheckBox>(R.id.chbx_rules).isChecked =
                    rUi.agreement;
                phoneControl.setPhoneNumber(rUi.phone)

                adjustRegistrationButtonEnabled()
            }
        }

        findViewById<EditText>(R.id.et_name).addTextChangedListener(this);
        findViewById<EditText>(R.id.et_surname).addTextChangedListener(this);
        findViewById<EditText>(R.id.et_email).addTextChangedListener(this);

        // The button starts disabled until adjustRegistrationButtonEnabled decides otherwise.
        val button = findViewById<Button>(R.id.btn_do_register)
        button.isEnabled = false;

        val btnShowRules = findViewById<Button>(R.id.btn_show_rules)

        btnShowRules.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The viewer is opened only for a non-blank URL. The configured URL is appended
                // as-is after the viewer prefix, with no encoding.
                if (configurationRepository.configuration.privacyTermsUrl.isNotBlank()) {
                    val uri = "https://drive.google.com/viewerng/viewer?embedded=true&url="

                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${uri}${configurationRepository.configuration.privacyTermsUrl}")))
                }
            }
        })

        findViewById<Button>(R.id.btn_do_register).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The progress dialog is dismissed once doRegister returns, whether validation
                // stopped it early or the request finished.
                pd = showProgress(0, R.string.LoginTitle)
                scope.launch {
                    doRegister()
                    pd?.dismiss();
                }
            }
        })

        scope.launch(Dispatchers.Main) {
            SponsorLogosLoader(this@RegistrationActivity).loadSponsorLogos()
        }
    }

    suspend fun doRegister() {
        val requestData = ProfileData(
            findViewById<EditText>(R.id.et_name).text.toString(),
            findViewById<EditText>(R.id.et_surname).text.toString(),
            phoneControl.getPhoneWithCode(),
            findViewById<EditText>(R.id.et_email).text.trimEnd().trimStart().toString()
        )

        if (requestData.FirstName.isEmpty()) {
            showErrorMessage(R.string.Error, R.string.TypeFirstname)
            return;
        }
        if (requestData.LastName.isEmpty()) {
            showErrorMessage(R.string.Error, R.string.TypeLastname)
            return;
        }
        // The phone is judged by the control's own validity check rather than by emptiness, and
        // getPhoneWithCode supplies the full number.
        if (!phoneControl.isValidPhone()) {
            showErrorMessage(R.string.Error, R.string.TypePhone)
            return;
        }
        if (requestData.Email.isEmpty()) {
            showErrorMessage(R.string.Error, R.string.TypeEmail)
            return;
        }

        if (!EmailHelper.isValidEmail(requestData.Email)) {
            showErrorMessage(R.string.Error, R.string.WrongEmail)
            return
        }


        // Any response that is not ClientResponse.Error counts as success.
        val resp = userRepository.registerUser(requestData);
        when (resp) {
            is ClientResponse.Error -> {
                showErrorMessage(resp)
                return;
            }

            else -> {
                startActivity(Intent(this, RegistrationCompletedActivity::class.java))
            }
        }
    }

    fun setRegistrationButtonEnabled(enabled: Boolean) {
        val button = findViewById<Button>(R.id.btn_do_register)
        button.isEnabled = enabled
    }

    /**
     * These listeners are set on every resume; each set call replaces the previous listener
     * instead of adding another.
     */
    override fun onResume() {
        super.onResume()
        val tabLogin = findViewById<TextView>(R.id.tab_login)
        tabLogin.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })

        val logo = findViewById<ImageView>(R.id.logo)
        // The safe call skips the logo update if findViewById returns null. Otherwise the Russian
        // logo is shown for AppLocale.Ru and the English one for every other locale.
        logo?.let {
            if (settingsRepository.appLocale == AppLocale.Ru) {
                it.setImageResource(R.drawable.ic_gfx_logo)
            } else {
                it.setImageResource(R.drawable.gfx_logo_en)
            }
        }

        // Ticking or unticking the rules box re-runs the same enable check as text edits.
        findViewById<CheckBox>(R.id.chbx_rules).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                adjustRegistrationButtonEnabled()
            }
        })
    }

    /**
     * These empty bodies are required by the TextWatcher interface; only afterTextChanged reacts
     * to edits.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

}
