/*
 * Collects a first name, last name and birthday before the insurance of a tariff is bought,
 * prefilled from the cached profile. The tariff comes from saved state or the fragment arguments.
 * Both text watchers and the date picker callback update the shared `birthday` field and the name
 * fields, then call adjustConfirmButtonAvailability. On confirm, a main-thread coroutine sends a
 * profile update only when the input differs from the cache, then passes the tariff to
 * MainActivity.onInsuranceConfirmed.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.Profile
import ru.seltatra.velobike.data.DTOs.ProfileData
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.Entities.TariffSegment
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.util.DigitsHelper
import timber.log.Timber

/**
 * Implements OnDateSetListener so that a date picker, including one restored after recreation, can
 * report the chosen date back to this fragment.
 */
class InsuranceDetailsFragment : BaseFragment(), DatePickerDialog.OnDateSetListener {

    @Inject
    lateinit var profileRepository: UserRepository

    /**
     * Kept so that the anonymous click listener further down can pass the fragment itself as the
     * picker's listener.
     */
    val frag = this

    var name: EditText? = null
    var surname: EditText? = null
    /**
     * Stays null until a cached profile or the picker supplies a value, and a null birthday keeps
     * the confirm button disabled.
     */
    var birthday: Date? = null
    var confirm: Button? = null
    var tariff: Tariff? = null


    /**
     * Reads the same "yyyy.MM.dd" form that updateProfileIfNeeded writes. Blank or unparseable
     * input yields the current moment, which is later than the allowed maximum, so the button
     * stays disabled.
     */
    fun parseBirthday(birthdayString: String): Date = try {
        if (!birthdayString.isBlank()) {
            SimpleDateFormat("yyyy.MM.dd").parse(birthdayString)?.time
                ?.let { Date(it) } ?: Date()
        } else {
            Date()
        }
    } catch (err: Exception) {
        Timber.e(err)
        Date()
    }

    fun adjustConfirmButtonAvailability() {
        // The steps run in order: day, then month, then year. On the 1st of a month the day step
        // lands on the last day of the previous month before the month is subtracted.
        val todayIsYesterday = Date()
        // Latest allowed birthday: 16 years, one month and one day before today
        val minimumAge = Calendar.getInstance()
            .apply {
                time = todayIsYesterday
                add(Calendar.DAY_OF_YEAR, -1)
                add(Calendar.MONTH, -1)
                add(Calendar.YEAR, -16)
            }
        confirm?.apply {
            val maxDate = minimumAge.time
            val birthday = this@InsuranceDetailsFragment.birthday
            // The button is enabled only when both names have text and the birthday falls on or
            // before the cutoff.
            isEnabled = name?.text.toString().isNotEmpty() &&
                    surname?.text.toString().isNotEmpty() &&
                    birthday != null &&
                    birthday.time <= maxDate.time
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Saved state takes precedence, and the arguments from getInstance are the fallback.
        tariff = savedInstanceState?.getParcelable(EXTRA_TARIFF)
        if (tariff == null)
            tariff = arguments?.getParcelable(EXTRA_TARIFF)

        val v = inflater.inflate(R.layout.fr_insurance_details, container, false)
        tariff?.apply {
            val long = v.findViewById<TextView>(R.id.up_to_54_mins_label)
            long?.let upToLabel@{
                val textUpTo = R.string.UpTo
                val textXMin = R.string.UpToX
                insurance?.let {
                    // Uses the `to` of the first common segment as the minute count. A missing
                    // insurance, an empty list or a null `to` falls through to the UpTo45 text.
                    it.commonSegments.takeIf(List<TariffSegment>::isNotEmpty)?.get(0)?.to?.let { minutes ->
                        long.text = "${getString(textUpTo)} ${String.format(getString(textXMin), minutes)}"
                        // Returning from the labelled let skips the default text below.
                        return@upToLabel
                    }
                }
                long.setText(R.string.UpTo45)
            }
        }

        v.findViewById<TextView>(R.id.birthday_label)?.setText(R.string.DateOfBirth)
        v.findViewById<TextView>(R.id.cost_label)?.setText(R.string.AccessRate)
        v.findViewById<TextView>(R.id.insurance_main_details)?.setText(R.string.BuyingAccessWithInsurance)
        v.findViewById<TextView>(R.id.insurance_ages_hint)?.setText(R.string.Rules16YO)
        v.findViewById<TextView>(R.id.ensurance_label)?.setText(R.string.Insurance)

        confirm = v.findViewById(R.id.btn_confirm)
        confirm?.apply {
            text = getString(R.string.ProceedToCheckout).toUpperCase()
        }

        confirm?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The update suspends in the repository call, so it runs in a coroutine on the
                // main thread, where the Toast and UI calls that follow it must run.
                scope.launch(Dispatchers.Main) {
                    updateProfileIfNeeded()
                }
            }
        })


        name = v.findViewById<EditText>(R.id.et_first_name)?.apply {
            hint = getString(R.string.FirstName)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    adjustConfirmButtonAvailability()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        surname = v.findViewById<EditText>(R.id.et_last_name)?.apply {
            hint = getString(R.string.LastName)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    adjustConfirmButtonAvailability()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        // The watchers are already attached, so the setText calls below also re-run the
        // validation.
        val profile = profileRepository.getProfileFromCache()
        if (profile != Profile.empty) {
            profile.apply {
                name?.setText(SpannableStringBuilder(firstName))
                surname?.setText(SpannableStringBuilder(lastName))
            }
            // With Profile.empty the fields stay blank and `birthday` stays null.
            birthday = parseBirthday(profile.birthday)
        }
        // A null birthday leaves the label's layout text unchanged.
        setBirthday(v, birthday)
        v.findViewById<TextView?>(R.id.cost_value)?.apply {
            // A missing insurance cost is shown as zero.
            text = "${DigitsHelper.formatCost(tariff?.insurance?.cost ?: .0)} ₽"
        }
        // A picker restored with the screen reports to this fragment again.
        (activity?.supportFragmentManager?.findFragmentByTag(TAG_DATE_PICKER) as? DatePickerDialog)?.setOnDateSetListener(this)
        v.findViewById<View>(R.id.birthday_layout)?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                activity?.let {
                    // The picker opens on the current birthday, or on today when none is set.
                    val birthday = birthday ?: Date()
                    val current = Calendar.getInstance().apply { time = birthday }
                    DatePickerDialog.newInstance(
                            frag,
                            current.get(Calendar.YEAR),
                            current.get(Calendar.MONTH),
                            current.get(Calendar.DAY_OF_MONTH))
                            .apply {
                                adjustLimits()
                                setThemeDark(true)
                                showYearPickerFirst(true)
                                // This tag is what the lookup above uses to find the picker again.
                                show(it.supportFragmentManager, TAG_DATE_PICKER)
                            }
                }
            }
        })
        // Sets the initial button state for the case where no watcher fired, because no profile
        // text was set.
        adjustConfirmButtonAvailability()
        return v
    }

    override fun onDateSet(v: DatePickerDialog?, year: Int, month: Int, day: Int) {
        // If the view is already gone, the chosen date is dropped.
        view?.apply {
            // The picker's month is zero-based, hence +1. For example, 0 becomes "1", which the
            // "MM" pattern parses as January.
            birthday = SimpleDateFormat("yyyy MM dd").parse("$year ${month + 1} $day")
            setBirthday(this, birthday)
            adjustConfirmButtonAvailability()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onCreateView can restore it first.
        outState.putParcelable(EXTRA_TARIFF, tariff)
    }

    suspend fun updateProfileIfNeeded() {
        // With an empty cached profile there is no phone or e-mail to carry over, so the profile is
        // not sent; the insurance is confirmed all the same.
        profileRepository.getProfileFromCache().takeIf { it != Profile.empty }?.apply {
            // Date equality compares milliseconds, so the picked date and the parsed cached date
            // match only at the same midnight.
            if (this@InsuranceDetailsFragment.birthday != parseBirthday(birthday)
                || name?.text.toString() != firstName
                || surname?.text.toString() != lastName) {
                // Keeps the cached phone and e-mail and writes the birthday in the format that
                // parseBirthday reads.
                profileRepository.changeProfile(ProfileData(
                        name?.text.toString(),
                        surname?.text.toString(),
                        phoneNumber,
                        email,
                        "", "", "",
                        SimpleDateFormat("yyyy.MM.dd").format(this@InsuranceDetailsFragment.birthday)
                ))
                        .apply {
                            // On failure an error is shown, but confirmation below still goes
                            // ahead.
                            if (this is ClientResponse.Success) {
                                Toast.makeText(context, R.string.ProfileUpdatedSuccessfully, Toast.LENGTH_LONG).show()
                                (activity as MainActivity).notifyProfileUpdated()
                                (activity as MainActivity).hideKeyboard()
                            } else {
                                (activity as MainActivity).showErrorMessage(R.string.Error)
                            }
                        }
            }
        }
        // Runs after any profile update, whatever its result, and also when nothing changed.
        tariff?.let { (activity as MainActivity).onInsuranceConfirmed(it) }
    }

    fun setBirthday(view: View, birthday: Date?) {
        view.findViewById<TextView>(R.id.birthday_value)?.apply {
            birthday?.let {
                // The full month name comes from the default locale.
                text = SimpleDateFormat("dd MMMM yyyy").format(birthday)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TAG_DATE_PICKER = "birthday"
        const val EXTRA_TARIFF = "tariff"

        /**
         * The title_id entry is read outside this file. The tariff goes under EXTRA_TARIFF for
         * onCreateView.
         */
        fun getInstance(tariff: Tariff): InsuranceDetailsFragment {
            return InsuranceDetailsFragment().apply {
                arguments = bundleOf(
                        "title_id" to R.string.DetailsPayment,
                        EXTRA_TARIFF to tariff
                )
            }
        }
    }
}
