/*
 * Builds the profile screen from the cached profile and tariff, and hands user actions to
 * MainActivity by casting the host activity. bindUserInfo fills the header (login, name, balance,
 * avatar), and bindProfileSections fills every section below it: access purchase, debt, current or
 * expired tariff, Troika card, and the tracking, biometric and push toggles. onCreate registers
 * this fragment with the broadcast receiver, so profile and tariff change events stop the
 * pull-to-refresh spinner and run both bind methods again. UI state such as whether the tariff
 * details are expanded lives in fields and is applied by calling bindProfileSections again.
 */
package ru.seltatra.velobike.ui.Fragments.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.kyleduo.switchbutton.SwitchButton
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fr_profile.*
import kotlinx.coroutines.launch
import ru.seltatra.velobike.R
import ru.seltatra.velobike.TrackingService
import ru.seltatra.velobike.VelobikeBroadcastReceiver
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.extensions.showAttachTroika
import ru.seltatra.velobike.extensions.startServiceSafe
import ru.seltatra.velobike.integration.DevinoManager
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.ui.Controls.TariffTableControl
import ru.seltatra.velobike.ui.Controls.UncontrollableSwitch
import ru.seltatra.velobike.ui.Fragments.BaseFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseCodeActionDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.RecurrentAlertDialog
import ru.seltatra.velobike.ui.Fragments.dialogs.TroikaAlertDialogFragment
import ru.seltatra.velobike.util.DigitsHelper
import ru.seltatra.velobike.util.SpannedHelper
import ru.seltatra.velobike.util.UtilityHelper
import timber.log.Timber
import unnamed.BiometricToggleListener
import unnamed.PushToggleListener
import unnamed.TrackToggleListener
import unnamed.loadPushStatus

/**
 * Implements each listener interface so the receiver and the dialogs can call back into this
 * fragment directly; onEnabledClick has an empty body.
 */
class ProfileFragment : BaseFragment(), VelobikeBroadcastReceiver.ProfileChangedListener, VelobikeBroadcastReceiver.ProfileAvatarChangedListener, VelobikeBroadcastReceiver.TariffChangedListener, RecurrentAlertDialog.OnActionSelectedListener, UncontrollableSwitch.OnEnabledClickListener, VelobikeBroadcastReceiver.BackgroundErrorListener {

    /**
     * Injected lateinit dependencies must be set before onViewCreated, because both bind methods
     * read the repositories at once; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var profileRepository: UserRepository

    @Inject
    lateinit var devinoManager: DevinoManager

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Subscribes to four kinds of events; because receiver is nullable, when it is null none are
     * registered and no broadcast-driven rebind ever happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiver?.addProfileChangedListener(this)
        receiver?.addProfileAvatarChangedListener(this)
        receiver?.addTariffChangedListener(this)
        receiver?.addBackgroundErrorListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_profile, container, false)
    }

    /**
     * The order matters: listeners are attached first, then the initial bind runs from cache, so
     * the screen shows data before any network refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_profile_avatar_change.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                (activity as MainActivity).onEditNeeded()
            }
        })

        // With a network connection the spinner is left running; it is cleared later by
        // onProfileChanged, onTariffChanged or onHasErrorInBackground. Without one it stops at
        // once and an error is shown.
        refresher.setOnRefreshListener {
            if ((activity as MainActivity).hasNetworkConnection()) {
                (activity as MainActivity).getProfileInfo()
            } else {
                refresher?.isRefreshing = false
                (activity as MainActivity).showErrorMessage(R.string.Error, R.string.HasNoNetwork)
            }
        }
        bindUserInfo()
        bindProfileSections()
    }

    /**
     * Kept only in memory across rebinds, not saved to the Bundle, so a recreated fragment starts
     * collapsed.
     */
    var isCurrentTariffInfoExpanded = false
    /**
     * Recomputed from isCurrentTariffInfoExpanded on every bindProfileSections call.
     */
    var tariffDetailslayoutTargetVisibility = View.GONE

    /**
     * Runs again after every event and toggle, so it sets both visibility and content for each
     * section and re-attaches every click listener; it returns early when there is no view, for
     * example before onCreateView or after the view is destroyed.
     */
    fun bindProfileSections() {
        if (view == null) {
            Timber.e("NULL view at ProfileFragment!!!")
            return
        }
        val profile = profileRepository.getProfileFromCache()
        // A null Troika number counts as empty, so the card section is hidden.
        val hasTroikaCard = (profile.troikaPrintCardNumber ?: "").isNotEmpty()
        val hasPaymentCard = profile.paymentCardMask != null && (profile.paymentBind ?: "").isNotEmpty()
        // Only a negative balance counts as debt; a zero balance does not.
        val isInDept = profile.balance < 0
        val tariffExpirationTime: Date?
        val hasTariffExpired: Boolean
        val hasActiveTariff: Boolean
        // A tariff counts as present only when both tariffEnd and a non-empty tariffId exist; an
        // end date with an empty id is treated as having no tariff at all.
        if (profile.tariffEnd != null && !profile.tariffId.isNullOrEmpty()) {
            tariffExpirationTime = profile.tariffEnd
            // The elvis operator binds tighter than <=, so this compares (end time or 0) with now;
            // an end time equal to the current millisecond already counts as expired.
            hasTariffExpired = tariffExpirationTime?.time ?: 0 <= Date().time
            hasActiveTariff = true
        } else {
            tariffExpirationTime = null
            hasTariffExpired = false
            hasActiveTariff = false
        }

        val accessLayout = view!!.findViewById<View>(R.id.select_access_type_and_payment_layout)
        // Section visibility, e.g. balance -50 with an unexpired tariff shows only the debt
        // layout; balance 0 with no tariff shows only this purchase prompt; an expired tariff
        // shows the expired layout even while in debt.
        accessLayout.visibility = if (!hasActiveTariff && !isInDept) View.VISIBLE else View.GONE
        view!!.findViewById<TextView>(R.id.select_access_type).setText(R.string.SelectAccess)
        view!!.findViewById<TextView>(R.id.and_pay_it).setText(R.string.PayAccess)
        accessLayout.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                (activity as MainActivity).onTariffChangeNeeded()
            }
        })

        view!!.findViewById<TextView>(R.id.notificationText).setText(R.string.Notifications)
        if (profileRepository.hasUnreadNotifications()) {
            view!!.findViewById<ImageView>(R.id.notification_icon).setImageResource(R.drawable.ico_notification_not_read)
        } else {
            view!!.findViewById<ImageView>(R.id.notification_icon).setImageResource(R.drawable.ico_notification_read)
        }
        view!!.findViewById<View>(R.id.notifications_layout).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                (activity as MainActivity).showNotificationsFragment()
            }
        })

        val paymentNeededLayout = view!!.findViewById<View>(R.id.payment_needed_layout)
        paymentNeededLayout.visibility = if (isInDept) View.VISIBLE else View.GONE
        if (isInDept) {
            val paymentNeededText = paymentNeededLayout.findViewById<TextView>(R.id.payment_needed_text)
            // The debt is shown as a positive amount: a balance of -150 is passed to formatCost as
            // 150.
            paymentNeededText?.text = String.format(getString(R.string.YouHaveADebt), DigitsHelper.formatCost(-1 * profile.balance))
            view!!.findViewById<TextView>(R.id.access_denied).setText(R.string.BikeSharingAccessBlocked)
        }
        // Attached whatever the visibility; if the fragment has no fragmentManager (detached), the
        // click does nothing.
        paymentNeededLayout.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                val text = configurationRepository.configuration.recurrentText
                val fragmentManager = fragmentManager
                fragmentManager?.let {
                    val dialog = RecurrentAlertDialog.newInstance(getString(R.string.Info), text)
                    dialog.show(it, "RecurrentAlertDialog")
                    // Registering this fragment routes the dialog's action to actionSelected,
                    // which asks the activity for the overdraft payment.
                    dialog.setActionSelectedListener(this@ProfileFragment)
                }
            }
        })

        val currentTariffLayout = view!!.findViewById<View>(R.id.current_tarif_layout)
        currentTariffLayout.visibility = if (!hasTariffExpired && hasActiveTariff && !isInDept) View.VISIBLE else View.GONE
        val tariffName = view!!.findViewById<TextView>(R.id.tariff_name)
        // toLowerCase uses the device's default locale.
        tariffName.text = StringBuilder()
                .append(getString(R.string.PurchasedAccess))
                .append(' ')
                .append(profile.tariffName?.toLowerCase())
                .toString()
        // Set only when an end date exists; with no tariff the text keeps whatever it held before,
        // but the layout is hidden in that case.
        if (tariffExpirationTime != null) {
            // dateTimeFormat gives hours:minutes, then day, full month name and year in the
            // default locale captured when the class loads.
            view!!.findViewById<TextView>(R.id.tarif_expiration_value).text = SpannedHelper.fromHtml(getString(R.string.ValidUntil) + " - <b> " + dateTimeFormat.format(tariffExpirationTime))
        }
        tariffDetailslayoutTargetVisibility = if (isCurrentTariffInfoExpanded) View.VISIBLE else View.GONE
        view!!.findViewById<LinearLayout>(R.id.tariff_details_layout).visibility = tariffDetailslayoutTargetVisibility
        view!!.findViewById<TextView>(R.id.tarif_details_text).setText(R.string.RidesOver30_45)
        // The tariff table is filled and shown only when the cached tariff differs from
        // Tariff.empty; otherwise it keeps its earlier state.
        val tariff = profileRepository.getTariffFromCache()
        if (tariff != Tariff.empty) {
            val tariffDetails = view!!.findViewById<TariffTableControl>(R.id.tarif_details)
            tariffDetails.setSegments(tariff)
            tariffDetails.visibility = View.VISIBLE
        }

        view!!.findViewById<ImageView>(R.id.iv_tarif_expander).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onCurrentTariffExpanderToggle()
            }
        })
        // The arrow points up when expanded and down when collapsed, matching
        // tariffDetailslayoutTargetVisibility.
        view!!.findViewById<ImageView>(R.id.iv_tarif_expander).setImageResource(if (isCurrentTariffInfoExpanded) R.drawable.ic_arr_ride_up_white else R.drawable.ic_arr_ride_down_white)

        val tariffExpiredLayout = view!!.findViewById<View>(R.id.tariff_expired_layout)
        tariffExpiredLayout.visibility = if (hasTariffExpired) View.VISIBLE else View.GONE
        // The click listener is attached only while expired; a listener attached earlier stays,
        // but the layout is hidden once the tariff is no longer expired.
        if (hasTariffExpired) {
            tariffExpiredLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    onTariffExpiredClick()
                }
            })
        }
        view!!.findViewById<View>(R.id.promo_layout).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onPromoClicked()
            }
        })
        view!!.findViewById<TextView>(R.id.activate_promo).setText(R.string.ActivatePromo)

        view!!.findViewById<View>(R.id.attach_troika_card_layout).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onAttachTroikaCardClicked()
            }
        })

        // Visibility comes from the profile's showAttachTroika extension, not from hasTroikaCard.
        view!!.findViewById<View>(R.id.attach_troika_card_layout).visibility = if (profile.showAttachTroika()) View.VISIBLE else View.GONE
        view!!.findViewById<TextView>(R.id.attach_troika_card).setText(R.string.AddTroika)
        view!!.findViewById<TextView>(R.id.and_use_it_for_access).setText(R.string.AddTroikaInsteadOfLoginSublabel)


        view!!.findViewById<View>(R.id.your_troika_card_layout).visibility = if (hasTroikaCard) View.VISIBLE else View.GONE
        if (hasTroikaCard) {
            view!!.findViewById<ImageView>(R.id.remove_troika).setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    onRemoveTroikaCardClicked()
                }
            })
            view!!.findViewById<TextView>(R.id.your_troika_card).setText(R.string.YourTroika)
            // Null falls back to an empty string before formatting.
            view!!.findViewById<TextView>(R.id.your_troika_card_value).text = UtilityHelper.formatTroikaNumber(profile.troikaPrintCardNumber ?: "")
            view!!.findViewById<TextView>(R.id.your_troika_card_hint).setText(R.string.UseItInOrder)
        }

        // The credit card section is always hidden, whatever the payment data.
        view!!.findViewById<View>(R.id.your_credit_card_layout).visibility = View.GONE

        // The stored state is applied without firing events before the listener is attached, so
        // restoring the switch (including on rebinds, when a listener from the previous bind is
        // still attached) does not call onTrackTogglerChanged.
        view!!.findViewById<SwitchButton>(R.id.record_tracks_toggle).setCheckedImmediatelyNoEvent(profileRepository.isTrackingEnabled)
        view!!.findViewById<SwitchButton>(R.id.record_tracks_toggle).setOnCheckedChangeListener(TrackToggleListener(this))
        view!!.findViewById<TextView>(R.id.record_tracks).setText(R.string.TrackRecording)
        view!!.findViewById<TextView>(R.id.record_tracks_hint).setText(R.string.TrackRecordingSublabel)

        // Without a context the whole block is skipped and the biometric row keeps its layout
        // default; if the device cannot authenticate, the row is hidden.
        context?.let {
            val biometricManager = BiometricManager.from(it)
            if(biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                view!!.findViewById<SwitchButton>(R.id.enable_biometric_toggle).setCheckedImmediately(preferencesHelper.biometricEnabled)
                view!!.findViewById<SwitchButton>(R.id.enable_biometric_toggle).setOnCheckedChangeListener(BiometricToggleListener(this))
            } else {
                view!!.findViewById<View>(R.id.enable_biometric_layout).visibility = View.GONE
            }
        }

        // scope is assigned before the push listener and loadPushStatus run, which happen on the
        // fragment lifecycle scope and are cancelled with it; each rebind launches a new status
        // load.
        scope = lifecycleScope
        view!!.findViewById<SwitchButton>(R.id.accept_push_toggle).setOnCheckedChangeListener(PushToggleListener(this))
        lifecycleScope.launch { loadPushStatus() }
        view!!.findViewById<TextView>(R.id.accept_push).setText(R.string.EnablePush)
        view!!.findViewById<TextView>(R.id.accept_push_hint).setText(R.string.EnablePushSublabel)

        view!!.findViewById<View>(R.id.exit_layout).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onExitClicked()
            }
        })

        view!!.findViewById<TextView>(R.id.logout).setText(R.string.SignOut)
        // The items container is made visible only after every section has been set up.
        view!!.findViewById<LinearLayout>(R.id.profile_items_layout).visibility = View.VISIBLE
    }

    /**
     * The flag is persisted first and TrackingService is then told through the "tracking_changed"
     * action; with no activity the preference is still saved but the service is not notified.
     */
    fun onTrackTogglerChanged(isChecked: Boolean) {
        preferencesHelper.setTrackingEnabled(isChecked)
        val intent = Intent(activity, TrackingService::class.java)
        intent.action = "tracking_changed"
        activity?.startServiceSafe(intent)
    }

    /**
     * Called by the RecurrentAlertDialog registered in bindProfileSections.
     */
    override fun actionSelected() {
        (activity as MainActivity).onOverdraftPaymentNeeded()
    }

    /**
     * Uses synthetic view accessors, so it must run only while the view exists; onViewCreated and
     * the change callbacks guarantee that.
     */
    fun bindUserInfo() {
        val profile = profileRepository.getProfileFromCache()
        tv_login.text = SpannedHelper.fromHtml(getString(R.string.Login) + ": <b> " + profileRepository.getLastLogin() + " </b>")
        tv_username.text = StringBuilder()
                .append(profile?.firstName)
                .append(' ')
                .append(profile.lastName)
                .toString()
        // Builds HTML such as "<label>: <b>amount ₽</b>" so that only the amount and currency are
        // bold.
        tv_balance.text = SpannedHelper.fromHtml(StringBuilder()
                .append(getString(R.string.BonusPoints))
                .append(": <b>")
                .append(DigitsHelper.formatCost(profile.balance))
                .append(" ₽</b>")
                .toString())

        // A locally changed avatar path takes priority over the remote URL; if the path is set but
        // the file is missing, nothing is loaded and the remote URL is not tried.
        when {
            profileRepository.getChangedAvatarUri().isNotEmpty() -> {
                val avatarFile = File(profileRepository.getChangedAvatarUri())
                if (avatarFile.exists()) {
                    val avatarUri = Uri.fromFile(avatarFile)
                    // Loads are skipped while the activity is finishing or absent (null != false),
                    // which avoids starting Glide on a dying host.
                    if(activity?.isFinishing == false) {
                        // skipMemoryCache makes a replaced file at the same path load fresh
                        // instead of from the memory cache.
                        Glide.with(this)
                                .load(avatarUri)
                                .skipMemoryCache(true)
                                .into(iv_profile_avatar)
                    }
                }
            }
            profile.avatarUrl.isNotEmpty() -> {
                if(activity?.isFinishing == false) {
                    // The placeholder shows until the remote image arrives.
                    Glide.with(this)
                            .load(profile.avatarUrl)
                            .placeholder(R.drawable.ic_gfx_default_userpic_small)
                            .into(iv_profile_avatar)
                }
            }
        }
    }

    /**
     * Flips the flag and rebuilds everything, which updates both the details visibility and the
     * arrow icon.
     */
    fun onCurrentTariffExpanderToggle() {
        isCurrentTariffInfoExpanded = !isCurrentTariffInfoExpanded
        bindProfileSections()
    }

    fun onTariffExpiredClick() {
        (activity as MainActivity).onTariffChangeNeeded()
    }

    fun onRemoveTroikaCardClicked() {
        // Only button index 0 removes the card, passing an empty code; the dialog is dismissed
        // only on that path.
        val dialog = (activity as MainActivity).showConfirmationMessage(getString(R.string.Info), getString(R.string.RemoveTroika), getString(R.string.OK))
        dialog.addActionEventListener(object: BaseAlertDialogFragment.ActionClickedEventListener{
            override fun performActionClicked(which: Int) {
                if (which == 0) {
                    (activity as MainActivity).doTroikaAction(MainActivity.TroikaAction.RemoveCard, "")
                    dialog.dismiss()
                }
            }
        })
    }

    fun onPromoClicked() {
        (activity as MainActivity).showPromoDialog()
    }

    /**
     * With no activity nothing happens; the code entered in the dialog is passed to the AddCard
     * action and the dialog then closes.
     */
    fun onAttachTroikaCardClicked() {
        activity?.let { activity ->
            val dialog = TroikaAlertDialogFragment.newInstance(R.string.AddTroika)
            dialog.show(
                activity.supportFragmentManager,
                TAG_ATTACH_TROIKA
            )
            dialog.listener = object : BaseCodeActionDialogFragment.CodeActionSelectedListener {
                override fun applyCode(code: String) {
                    (activity as MainActivity).doTroikaAction(MainActivity.TroikaAction.AddCard, code)
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Receiver events can arrive while there is no view, hence the guard; otherwise it clears the
     * spinner and rebuilds both header and sections.
     */
    override fun onProfileChanged() {
        if (view == null) return
        refresher.isRefreshing = false
        bindUserInfo()
        bindProfileSections()
    }

    /**
     * Loads the changed avatar path directly, without the view or file-existence checks that
     * bindUserInfo makes.
     */
    override fun onProfileAvatarChanged() {
        val avatarUri = Uri.fromFile(File(profileRepository.getChangedAvatarUri()))
        if(activity?.isFinishing == false) {
            Glide.with(this)
                    .load(avatarUri)
                    .skipMemoryCache(true)
                    .into(iv_profile_avatar)
        }
    }

    fun onExitClicked() {
        (activity as MainActivity).showExitConfirmation()
    }


    /**
     * Handled exactly like a profile change: guard, stop the spinner, rebind both parts.
     */
    override fun onTariffChanged() {
        if (view == null) return
        refresher.isRefreshing = false
        bindUserInfo()
        bindProfileSections()
    }

    override fun onEnabledClick() {

    }

    /**
     * Every time the screen resumes, the activity re-checks notification state.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).checkNotificationsState()
    }

    /**
     * ?. tolerates a missing view, so a background error only stops the spinner when it is shown.
     */
    override fun onHasErrorInBackground() {
        refresher?.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The title resource id is packed into the arguments under "title_id".
         */
        fun getInstance(titleId: Int): ProfileFragment {
            val fragment = ProfileFragment()
            val args = Bundle()
            args.putInt("title_id", titleId)
            fragment.arguments = args
            return fragment
        }
        const val TAG_ATTACH_TROIKA = "attach_troika"

        /**
         * The SimpleDateFormat instance is shared by all instances and is not thread-safe; here it
         * is used only from bindProfileSections on the main thread, and tariffExpirationFormat
         * exposes that same instance.
         */
        private val dateTimeFormat = SimpleDateFormat("HH:mm dd MMMM yyyy", Locale.getDefault())
        val tariffExpirationFormat: SimpleDateFormat
            get() = dateTimeFormat
    }
}
