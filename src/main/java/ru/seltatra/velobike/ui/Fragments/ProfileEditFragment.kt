/*
 * Lets the user edit the cached profile and send it back to the server. onViewCreated fills the
 * fields from the repository's cached profile, or from saved state for the birthday, and wires up
 * the birthday picker, the avatar chooser and the save button. The birthday Date kept in the
 * fragment is the single value behind the label, the saved state and the request; onDateSet and
 * onSaveInstanceState keep it current. saveProfile validates the form, calls changeProfile and, on
 * success, has MainActivity reload the profile and leave the screen. A picked avatar returns
 * through onActivityResult, is shrunk to a JPEG in app files on the IO dispatcher by saveAvatar,
 * shown, and then handed to MainActivity.
 */
package ru.seltatra.velobike.ui.Fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf

import com.bumptech.glide.Glide
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.ProfileData
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.ui.Controls.PhoneControl
import ru.seltatra.velobike.util.CountryLoader
import ru.seltatra.velobike.util.EmailHelper

import timber.log.Timber

/**
 * Limits the picker so the latest choosable birthday is yesterday's day sixteen years back, and
 * the earliest lies in the year 1900. The day is subtracted before the years, so picking today
 * shifts the bound by one day before going back sixteen years.
 */
fun DatePickerDialog.adjustLimits()
{
    val now = Calendar.getInstance()
    now.time = Date()
    now.add(Calendar.DAY_OF_YEAR, -1)
    now.add(Calendar.YEAR, -16)

    // The Calendar instance itself is passed as the bound, so no further changes are made to it
    // after this.
    this.maxDate = now

    val minDate = Calendar.getInstance()
    minDate.set(Calendar.YEAR, 1900)
    minDate.set(Calendar.MONTH, Calendar.JANUARY)
    minDate.set(Calendar.DAY_OF_YEAR, 0)

    this.minDate = minDate
}

/**
 * Edits the user's name, e-mail, phone, birthday and avatar. The avatar goes up at once through
 * the tracking service; the other fields are sent with the save button.
 */
class ProfileEditFragment : BaseFragment(), DatePickerDialog.OnDateSetListener, NewPhoneCodePickerDialog.NewPhoneCodeSelectListener {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var countryLoader: CountryLoader

    /**
     * These views are nullable because they are only bound in onViewCreated; every use goes
     * through a safe call.
     */
    var firstName: EditText? = null
    var lastName: EditText? = null
    var email: EditText? = null
    var phoneControl: PhoneControl? = null
    /**
     * Holds the picked or loaded birthday; null means none is set, and the label then shows the
     * DateOfBirth placeholder.
     */
    var birthday: Date? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cached profile supplies the text fields, the phone, the avatar URL and the fallback
        // birthday.
        val profile = userRepository.getProfileFromCache()

        firstName = view.findViewById<EditText>(R.id.et_first_name)?.apply { hint = getString(R.string.FirstName) }
        lastName = view.findViewById<EditText>(R.id.et_last_name)?.apply { hint = getString(R.string.LastName) }
        email = view.findViewById(R.id.et_email)
        phoneControl = view.findViewById<PhoneControl>(R.id.phone_control)?.apply {
            initCountryLoader(this@ProfileEditFragment.countryLoader)
            selectedListener = this@ProfileEditFragment
        }

        // A birthday from saved state wins over the cached one, so a picked but unsaved date
        // survives recreation; it is stored as epoch milliseconds.
        birthday = if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_BIRTHDAY))
            Date(savedInstanceState.getLong(EXTRA_BIRTHDAY))
        else parseBirthday(profile.birthday)

        // Saved text in the edit fields is restored by the views themselves, so the cached
        // profile fills them only on the first creation.
        if (savedInstanceState == null) {
            firstName?.setText(profile.firstName)
            lastName?.setText(profile.lastName)
            email?.setText(profile.email)
        }
        // Unlike the text fields, the phone and the birthday label are set on every creation.
        setPhone(profile.phoneNumber)
        setBirthday(view, birthday)

        // A picker restored with the screen reports to this fragment again.
        (requireActivity().supportFragmentManager.findFragmentByTag(TAG_DATE_PICKER) as? DatePickerDialog)?.setOnDateSetListener(this)
        view.findViewById<View>(R.id.birthday_layout)?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The picker opens on the current birthday, or on today when none is set.
                val current = Calendar.getInstance().apply { time = birthday ?: Date() }
                DatePickerDialog.newInstance(
                        this@ProfileEditFragment,
                        current.get(Calendar.YEAR),
                        current.get(Calendar.MONTH),
                        current.get(Calendar.DAY_OF_MONTH))
                        .apply {
                            adjustLimits()
                            setThemeDark(true)
                            showYearPickerFirst(true)
                            // Showing it under TAG_DATE_PICKER is what lets the lookup above find
                            // it again after the screen is recreated.
                            show(this@ProfileEditFragment.requireActivity().supportFragmentManager, TAG_DATE_PICKER)
                        }
            }
        })

        view.findViewById<ImageView>(R.id.iv_avatar)?.let { avatar ->
            bindAvatar(avatar, profile.avatarUrl)
            avatar.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    try {
                        // The chosen image comes back in onActivityResult under REQUEST_AVATAR; if
                        // no app can pick content, the error is only logged.
                        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR)
                    } catch (e: ActivityNotFoundException) {
                        Timber.e(e)
                    }
                }
            })
        }

        view.findViewById<Button>(R.id.btn_save)?.apply {
            setText(R.string.Save)
            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // saveProfile suspends on the repository call, so it runs in a coroutine on
                    // the main dispatcher.
                    scope.launch(Dispatchers.Main) {
                        saveProfile()
                    }
                }
            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is only written when a date exists; without it, onViewCreated falls back to the
        // cached profile.
        birthday?.let { outState.putLong(EXTRA_BIRTHDAY, it.time) }
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The picker's month is zero-based.
        birthday = SimpleDateFormat("yyyy MM dd").parse("$year ${monthOfYear + 1} $dayOfMonth")
        // The label is only refreshed while the fragment still has a view.
        this.view?.let { setBirthday(it, birthday) }
    }

    /**
     * Called by the phone code picker, which reaches this fragment because it was set as the
     * control's selectedListener.
     */
    override fun onPhoneCodeSelected(code: UInt) {
        phoneControl?.setCountry(code)
    }

    /**
     * The same checks as registration, in form order; the first failure is shown and nothing is
     * sent.
     */
    suspend fun saveProfile() {
        // Without MainActivity or the phone control, the save does nothing and shows no message.
        val mainActivity = activity as? MainActivity ?: return
        val phone = phoneControl ?: return
        val first = firstName?.text?.toString()?.trim() ?: ""
        val last = lastName?.text?.toString()?.trim() ?: ""
        val mail = email?.text?.toString()?.trim() ?: ""
        if (first.isEmpty()) {
            mainActivity.showErrorMessage(R.string.Error, R.string.TypeFirstname)
            return
        }
        if (last.isEmpty()) {
            mainActivity.showErrorMessage(R.string.Error, R.string.TypeLastname)
            return
        }
        if (!phone.isValidPhone()) {
            mainActivity.showErrorMessage(R.string.Error, R.string.TypePhone)
            return
        }
        if (mail.isEmpty()) {
            mainActivity.showErrorMessage(R.string.Error, R.string.TypeEmail)
            return
        }
        if (!EmailHelper.isValidEmail(mail)) {
            mainActivity.showErrorMessage(R.string.Error, R.string.WrongEmail)
            return
        }
        mainActivity.hideKeyboard()
        // The progress dialog is dismissed once changeProfile returns, whatever the result.
        val progress = mainActivity.showProgress(0)
        // The Troika numbers are left out, so the card stays as it is.
        val result = userRepository.changeProfile(ProfileData(
                FirstName = first,
                LastName = last,
                PhoneNumber = phone.getPhoneWithCode(),
                Email = mail,
                Birthday = birthday?.let { SimpleDateFormat("yyyy.MM.dd").format(it) }
        ))
        progress.dismiss()
        if (result is ClientResponse.Success) {
            Toast.makeText(context, R.string.ProfileUpdatedSuccessfully, Toast.LENGTH_LONG).show()
            // The cached profile is refreshed from the server, which announces PROFILE_CHANGED.
            mainActivity.getProfileInfo()
            // The fragment may have been detached while the request was running, so back is only
            // pressed if it is still added.
            if (isAdded) mainActivity.onBackPressed()
        } else if (result is ClientResponse.Error) {
            mainActivity.showErrorMessage(result)
        } else {
            // Any result that is neither Success nor Error gets the generic error message.
            mainActivity.showErrorMessage(R.string.Error)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_AVATAR || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        val ctx = context ?: return
        scope.launch(Dispatchers.Main) {
            // The millisecond timestamp gives each pick its own file name in app storage.
            val target = File(ctx.filesDir, "avatar_${System.currentTimeMillis()}.jpg")
            // Decoding and writing run off the main thread; any exception turns into false, so
            // nothing is shown or uploaded.
            val saved = withContext(Dispatchers.IO) {
                try {
                    saveAvatar(ctx, uri, target)
                } catch (e: Exception) {
                    Timber.e(e)
                    false
                }
            }
            if (saved) {
                // The view may be gone by the time the file is written, so the preview is skipped
                // then.
                view?.findViewById<ImageView>(R.id.iv_avatar)?.let { Glide.with(this@ProfileEditFragment).load(target).into(it) }
                (activity as? MainActivity)?.uploadNewAvatar(target.absolutePath)
            }
        }
    }

    private fun bindAvatar(avatar: ImageView, avatarUrl: String?) {
        // A non-empty path to a local avatar file that still exists takes precedence over the
        // server URL.
        val changed = userRepository.getChangedAvatarUri()
        when {
            changed.isNotEmpty() && File(changed).exists() ->
                Glide.with(this).load(File(changed)).into(avatar)
            !avatarUrl.isNullOrEmpty() ->
                Glide.with(this).load(avatarUrl).placeholder(R.drawable.ic_gfx_default_userpic_small).into(avatar)
            else -> avatar.setImageResource(R.drawable.ic_gfx_default_userpic_small)
        }
    }

    /**
     * Picks the country whose code starts the stored number and whose mask fits the rest;
     * Russia's 7 when none does.
     */
    private fun setPhone(phoneNumber: String) {
        val control = phoneControl ?: return
        // Only digits are kept, so "+7 (912) 345-67-89" becomes the 11 digits "79123456789".
        val digits = phoneNumber.filter { it.isDigit() }
        // A country matches when its code starts the digits and the remaining digits fill its
        // mask. For example, code 7 with a mask of ten non-separator characters matches, because
        // 11 − 1 = 10. When several match, the longest code wins.
        val country = countryLoader.LoadCountries()
                .filter { it.phoneCode.isNotEmpty() && digits.startsWith(it.phoneCode) }
                .filter { digits.length - it.phoneCode.length == it.phoneMask.count { c -> c !in "()- " } }
                .maxByOrNull { it.phoneCode.length }
        val code = country?.phoneCode?.toUIntOrNull() ?: 7u
        control.setCountry(code)
        // If the digits do not start with the chosen code, all of them are passed as the local
        // number.
        val local = if (digits.startsWith(code.toString())) digits.substring(code.toString().length) else digits
        control.setPhoneNumber(local)
    }

    private fun setBirthday(view: View, birthday: Date?) {
        view.findViewById<TextView>(R.id.birthday_value)?.apply {
            // "MMMM" writes the full month name in the device's default locale.
            text = birthday?.let { SimpleDateFormat("dd MMMM yyyy").format(it) } ?: getString(R.string.DateOfBirth)
        }
    }

    /**
     * Birthdays are kept as "yyyy.MM.dd"; blank or unreadable text gives no date.
     */
    private fun parseBirthday(value: String?): Date? = try {
        // A ParseException, like any other failure here, is logged and gives null.
        if (value.isNullOrBlank()) null else SimpleDateFormat("yyyy.MM.dd").parse(value)
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    /**
     * Stores the picked image as a JPEG no larger than AVATAR_MAX_SIZE on its long side.
     */
    private fun saveAvatar(ctx: Context, uri: Uri, target: File): Boolean {
        // The first pass reads only the image size and decodes no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        val stream = ctx.contentResolver.openInputStream(uri) ?: return false
        stream.use { BitmapFactory.decodeStream(it, null, bounds) }
        // Content that is not a readable image reports no size and is rejected.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
        var sampleSize = 1
        // The sample size doubles until the long side fits. For 3000×2000, 3000/1, 3000/2 and
        // 3000/4 are still above 512, but 3000/8 = 375 is not, so the size is 8.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > AVATAR_MAX_SIZE) sampleSize *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        // The first stream was consumed by the bounds pass, so the content is opened a second time
        // for the real decode.
        val bitmap = ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return false
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        // The bitmap is recycled only after the JPEG has been written at quality 85.
        bitmap.recycle()
        return true
    }

    companion object {
        /**
         * This is a fragment tag, while EXTRA_BIRTHDAY is a Bundle key; the two share the same
         * value but never meet.
         */
        const val TAG_DATE_PICKER = "birthday"
        const val REQUEST_AVATAR = 7
        const val AVATAR_MAX_SIZE = 512

        private const val EXTRA_BIRTHDAY = "birthday"

        fun getInstance(): ProfileEditFragment {
            return ProfileEditFragment().apply {
                // The screen title is passed as a string resource id under "title_id".
                arguments = bundleOf("title_id" to R.string.MyAccount)
            }
        }
    }
}
