/*
 * A composite view pairs a country-code button with a phone-number field, formatting digits
 * against the selected country's mask and reporting each change to registered listeners.
 * setCountry looks the code up through countryLoader, stores the match in currentCountry, and
 * updates the field hint and the button text. Typing runs the text watcher, which reformats
 * through PhoneCodesHelper and then notifies listeners. Call initCountryLoader before setCountry
 * or a tap on the code button. A country must be matched before any typing or setPhoneNumber,
 * because both read the lateinit currentCountry. supressTextChanged stops the watcher from
 * reacting to the control's own setText calls.
 */
package ru.seltatra.velobike.ui.Controls

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import dagger.android.support.DaggerAppCompatActivity
import kotlin.ExperimentalUnsignedTypes
import kotlin.UInt
import kotlin.jvm.JvmOverloads
import kotlinx.android.synthetic.main.view_phone_code_picker.view.*
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.CountryData
import ru.seltatra.velobike.ui.Fragments.NewPhoneCodePickerDialog
import ru.seltatra.velobike.util.CountryLoader
import ru.seltatra.velobike.util.PhoneCodesHelper

class PhoneControl
    @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyle:Int=0, defStyleRes:Int =0): LinearLayout(context, attrs, defStyle, defStyleRes) {

    companion object {
        const val PHONE_DIGINS_COUNT = 10
        const val PHONE_DIGINS_COUNT_JA = 11
        const val PICKER_TAG = "country_code_picker_dialog"
    }
    lateinit var countryLoader : CountryLoader
    lateinit var currentCountry: CountryData

    @ExperimentalUnsignedTypes
    var country: UInt? = null
    var supressTextChanged = false

    var selectedListener: NewPhoneCodePickerDialog.NewPhoneCodeSelectListener?=null
    var phoneChangedEventListeners = mutableListOf<PhoneChangedListener>()
    var phone : String = ""

    // Adds the mask length, with brackets, hyphens and spaces removed, to the number of digits in
    // the country code. For example, a mask "(###) ###-##-##" strips to 10 characters, and with
    // country 7 the required length is 11.
    private fun getRequiredPhoneLength(): Int{
        val phoneLength = currentCountry.phoneMask
            .replace("(", "", true)
            .replace(")", "", true)
            .replace("-", "", true)
            .replace(" ", "", true)
            .length
        return country?.toInt().toString().length + phoneLength
    }

    // Listeners are called after each formatting pass in the text watcher, and by setPhoneNumber
    // when the value differs from the stored one.
    fun addPhoneChagedEventListener(listener : PhoneChangedListener){
        phoneChangedEventListeners.add(listener)
    }

    // Must run before setCountry or any tap on the code button, since both read the lateinit
    // countryLoader.
    fun initCountryLoader(loader: CountryLoader) {
        countryLoader = loader
    }

    init{

        LayoutInflater.from(context).inflate(R.layout.view_phone_code_picker, this, true)
        orientation = VERTICAL
        phone = ""
        // Unused check for a "9" at the third digit of a number with country code 55
        val countryCheck = {
            if (phone.length >= 3 && phone[2] == '9' && country != null) {
                country == 55u
            }
            false
        }
    }

    // Joins the code digits and the stripped field text, so country 7 with "(912) 345-67-89" gives
    // "79123456789". A null country gives an empty prefix.
    fun getPhoneWithCode(): String
    {
        return "${country?.toInt()?.toString() ?: ""}${getPhoneWithoutCode()}"
    }

    fun getPhoneWithoutCode() : String{
        return et_phone.text.toString()
                .replace("(", "", true)
                .replace(")", "", true)
                .replace("-", "", true)
                .replace(" ", "", true)
    }

    // Only the length is compared, so any text whose stripped length matches passes.
    fun isValidPhone(): Boolean
    {
        return getPhoneWithCode().length == getRequiredPhoneLength()
    }

    interface PhoneChangedListener {
        fun phoneChanged( phone: String)
    }

    @ExperimentalUnsignedTypes
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Opens the picker with the loaded countries and the current selection. The cast requires
        // the host context to be a DaggerAppCompatActivity. A choice goes to selectedListener, and
        // this view changes only when setCountry is then called.
        btn_phone_code.setOnClickListener{
            if( it.isEnabled) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                val adapter: ArrayAdapter<*> = ArrayAdapter<Any>(context, R.layout.select_dialog_singlechoice_material)
                val countries = countryLoader.LoadCountries();
                val newFrag = NewPhoneCodePickerDialog.newInstance(countries, currentCountry, selectedListener);
                newFrag.show ((context as DaggerAppCompatActivity).supportFragmentManager, PICKER_TAG);
            }
        }

        btn_phone_code.text = country?.toString()

        et_phone.addTextChangedListener( object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


            // The flag is raised before setText because setText fires this callback again. Empty
            // text returns early, so a cleared field is left unformatted. The length filter caps
            // input at the mask length, and the cursor is clamped to the new text length.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if(supressTextChanged)
                    return
                if( et_phone?.text?.length ==0)
                    return
                val selection = et_phone.selectionEnd
                supressTextChanged = true
                val  formatResult= PhoneCodesHelper.formatAnyPhoneNumber(et_phone.text.toString(), currentCountry.phoneMask, selection)
                et_phone.setText(formatResult.number)
                val newcursor = formatResult.cursorPosition
                et_phone.filters = arrayOf( InputFilter.LengthFilter(currentCountry.phoneMask.length))
                 et_phone.setSelection( if(newcursor > et_phone.text.length) et_phone.text.length else newcursor)
                supressTextChanged = false
                phoneChangedEventListeners.forEach{
                    it.phoneChanged(et_phone.text.toString());
                }
            }

        })

    }

    @ExperimentalUnsignedTypes
    fun setCountry( value: UInt) {

        if ((country != null && country == value)) {
        }
        country = value;
        val countries = countryLoader.LoadCountries();
        // Takes the first country whose phoneCode equals the decimal form of value. If none
        // matches, currentCountry and the hint stay as they were, but country and the button text
        // still change.
        for( country in countries) {
             if( value.toInt().toString() != country.phoneCode)
                continue;
            currentCountry = country;
            et_phone.hint = currentCountry.phoneMask;
            // Putting the field's digits back runs the text watcher, so they are re-formatted with
            // the new mask.
            et_phone.setText(getPhoneWithoutCode());
            break;
        }

        btn_phone_code.text = "+${value}"
    }



    // Passing the state to the button lets the click handler's isEnabled check block the picker.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        btn_phone_code.isEnabled = enabled
        et_phone.isEnabled = enabled
    }

    // Formatting runs with the watcher suppressed, so listeners are called at most once, and only
    // when value differs from the stored phone. They receive the raw value rather than the
    // formatted text.
    fun setPhoneNumber( value: String){
        val phoneChanged = !(phone == value);
        phone = value;
        val  selection = et_phone.selectionEnd
        supressTextChanged = true
        val result = PhoneCodesHelper.formatAnyPhoneNumber(value, currentCountry.phoneMask, selection);
        val selectionPos = result.cursorPosition;
        et_phone.setText(result.number);
        supressTextChanged = false

        if (phoneChanged) {
            phoneChangedEventListeners.forEach {
                it.phoneChanged(phone);
            }
        }
    }
}
