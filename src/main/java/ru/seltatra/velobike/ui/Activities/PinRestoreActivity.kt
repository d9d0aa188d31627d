/*
 * Lets a user request PIN recovery by phone number. onCreate sets up the toolbar and the
 * PhoneControl, handing the control the injected CountryLoader before any country is set. The
 * button shows a progress dialog and runs restorePinByPhone in a coroutine; that method validates
 * the number, calls the repository and opens the confirmation screen on the expected response. The
 * code picker dialog calls onPhoneCodeSelected to change the country.
 */
package ru.seltatra.velobike.ui.Activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.RestoreData
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Controls.PhoneControl
import ru.seltatra.velobike.ui.Fragments.NewPhoneCodePickerDialog
import ru.seltatra.velobike.util.CountryLoader

class PinRestoreActivity : BaseActivity(), NewPhoneCodePickerDialog.NewPhoneCodeSelectListener {

    lateinit var phoneControl: PhoneControl
    @ExperimentalUnsignedTypes
    var selectedCountryCode: UInt = 7u

    @Inject lateinit var profileRepository: UserRepository
    @Inject lateinit var countryLoader: CountryLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_pin_restore)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arr_nav_back)

        setSupportActionBar(toolbar)
        toolbar.findViewById<TextView>(R.id.toolbar_title).setText(R.string.ForgottenLogin)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        phoneControl = findViewById(R.id.phone_control)
        // Done before the first setCountry call below, so the control has its loader when a
        // country is applied.
        phoneControl.initCountryLoader(countryLoader)
        // Applies the starting code 7 to the control, matching the field default.
        onPhoneCodeSelected(7u)

        findViewById<Button>(R.id.btn_by_phone).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                pd = showProgress(0, R.string.RecoveringPIN)
                scope.launch {
                    restorePinByPhone()
                    // The dialog is dismissed after restorePinByPhone returns, including when it
                    // returns early on an invalid number.
                    pd?.dismiss()
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            // The back arrow behaves like the system Back button. The super call still runs
            // afterwards, since nothing returns early.
            this.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onPhoneCodeSelected(code: UInt) {
        selectedCountryCode = code
        phoneControl.setCountry(selectedCountryCode)
    }

    suspend fun restorePinByPhone() {
        if (!phoneControl.isValidPhone()) {
            showErrorMessage(R.string.Error, R.string.IncorrectPhoneNumber)
            return
        }
        val restoreResponse  = profileRepository.restorePin(RestoreData(
                Value = phoneControl.getPhoneWithCode(),
                Type = RestoreData.RestoreValueType.Phone))

        when (restoreResponse) {
            is ClientResponse.Error -> {
                // The response counts as success only when it arrives as Error with code 200. Any
                // other Error code shows its message, and the else branch ignores every other
                // response type.
                if (restoreResponse.code == 200) {
                    val allowOnboarding = intent.getBooleanExtra("allowOnboarding", false)
                    val successIntent = Intent(this, PinRestoreConfirmationActivity::class.java)

                    // The confirmation screen is started without finishing this one, so Back
                    // returns here.
                    startActivity(successIntent)
                }
                else
                    showErrorMessage(restoreResponse)
            }
            else -> {}
        }
    }
}
