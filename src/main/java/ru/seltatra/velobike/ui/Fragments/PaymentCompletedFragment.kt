/*
 * Confirmation screen shown after a payment, built from a PaymentCompleteData passed to the
 * constructor or, when that is null, read back from the arguments. nextSum chooses between a
 * one-step screen and a multi-step one: the multi-step screen shows the sum, a processing note and
 * a NEXT button. When nextSum is above zero, the button shows a Step2 info message; once that
 * message is dismissed, a 60-second PaymentAwaitingDialog opens. Otherwise the button leads to the
 * profile. The host activity must be MainActivity, because every navigation step casts to it.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton

import javax.inject.Inject

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.PaymentCompleteData
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment
import ru.seltatra.velobike.util.DigitsHelper

class PaymentCompletedFragment(var data: PaymentCompleteData?): BaseFragment() {

    interface PaymentCompletedListener {
        fun onNextClicked(result: PaymentCompleteData)
        fun onBindCardNeeded()
    }

    companion object {
        const val TAG_AWAIT = "await"
        const val EXTRA_PAYMENT_DATA = "payment_data"

        /**
         * The data goes both into the constructor field and into the arguments, so onCreateView
         * can recover it from the arguments if the field is null.
         */
        fun newInstance(data: PaymentCompleteData): PaymentCompletedFragment {
            val payment = PaymentCompletedFragment(data)

            val args = Bundle()
            args.putInt("title_id", R.string.Confirmation)
            args.putParcelable(EXTRA_PAYMENT_DATA, data)
            payment.arguments = args
            return payment
        }

    }

    @Inject
    lateinit var profileRepository: UserRepository

    var listener: PaymentCompletedListener? = null

    var attachCardToggle: SwitchButton? = null
    var okButton: Button? = null


    /**
     * Three calls are made in order on MainActivity: getProfileInfo, clearBackStack, then
     * navigateToProfile, so the profile is opened after the back stack is emptied.
     */
    fun navigateToProfile() {
        (activity as MainActivity).getProfileInfo()
        (activity as MainActivity).clearBackStack()
        (activity as MainActivity).navigateToProfile()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fr_payment_completed, container, false)

        // A fragment created without data still renders if the arguments hold the parcelable; if
        // neither is present, only the bare layout is returned.
        if (data == null) {
            data = arguments?.getParcelable(EXTRA_PAYMENT_DATA)
        }

        data?.let { data ->

            val moreThan1Step = data.nextSum >= 0.01

            root.findViewById<TextView>(R.id.thanks_label)?.setText(R.string.BoughtThanks)
            root.findViewById<TextView>(R.id.remember_credit_card_hint)?.setText(R.string.MaySafeAddCardDetails)
            root.findViewById<TextView>(R.id.label)?.setText(R.string.AddCardDetails)

            // The sum is only shown on the multi-step screen; otherwise the view is hidden and its
            // text is left unchanged.
            root.findViewById<TextView>(R.id.sum)?.let {
                it.visibility = if (moreThan1Step) View.VISIBLE else View.GONE
                if (moreThan1Step) {
                    it.text = DigitsHelper.formatCost(data.sum) + " ₽"
                }
            }

            root.findViewById<TextView>(R.id.desc)?.let {

                if (!moreThan1Step) {
                    it.text = getString(R.string.Bought) + " " + data.accessName
                } else {
                    it.setText(R.string.ProcessingPayment)
                }
            }

            attachCardToggle = root.findViewById(R.id.attach_card_toggle)

            // The toggle is preset from the cached profile only when the view is being restored.
            // It is checked when either a card mask or a payment binding is present.
            if (savedInstanceState != null) {
                attachCardToggle?.setChecked(!profileRepository.getProfileFromCache().paymentCardMask.isNullOrEmpty()
                        || !profileRepository.getProfileFromCache().paymentBind.isNullOrEmpty())
            }

            okButton = root.findViewById(R.id.btn_ok)
            // The label is OK only when nextSum is exactly 0.0; any other value shows NEXT.
            okButton?.text = getString(if (data.nextSum == 0.0) R.string.OK else R.string.NEXT)
            okButton?.setOnClickListener(object: OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (data.nextSum > 0) {
                        onFirstStepCompleted()

                    } else {
                        navigateToProfile()
                    }
                }
            })

        }

        return root
    }

    /**
     * The follow-up step starts from the info dialog's dismissal event, not from this click, so
     * the waiting dialog appears only after the user closes the Step2 message.
     */
    fun onFirstStepCompleted() {
        (activity as MainActivity).showInfoMessage(R.string.Step2, R.string.Step2Text).dismissedEventListeners.add(object : BaseAlertDialogFragment.DismissedEventListener {
            override fun performDialogDismissed() {
                onNextStepDialogClosed()
            }
        })
    }

    fun onNextStepDialogClosed() {
        // The dialog is added to the child fragment manager under TAG_AWAIT and waits 60 seconds.
        // The listener is set after show, and both of its callbacks do nothing, so the timer only
        // closes the dialog.
        val dialog = PaymentAwaitingDialog.getInstance(60L, R.string.AwaitPaymentProcessing)
        dialog.show(childFragmentManager, TAG_AWAIT)
        dialog.setAwaitingListener(object: PaymentAwaitingDialog.PaymentAwaitingListener{
            override fun onAwaited() {
            }

            override fun onDismiss() {
            }

        })
    }

    fun setPaymentCompletedListener(listener: PaymentCompletedListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
