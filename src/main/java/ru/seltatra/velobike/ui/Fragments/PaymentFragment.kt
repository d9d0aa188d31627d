/*
 * Hosts a payment page in a WebView, either to pay off a negative balance (Debt) or to buy a
 * tariff, optionally its insurance variant. The getInstance factories write the payment type,
 * insurance flag and tariff into the arguments, and onCreate reads them back and registers the
 * fragment as the listener of paymentClient. On a fresh view, getPaymentUrl checks the cached
 * profile, asks UserRepository for a payment URL and loads it. The client then reports page
 * finish, completion or failure back through the listener methods. paymentCompleted is shared by
 * these callbacks and saved in the instance state, so a view rebuilt without saved state does not
 * request a new URL after a payment ended.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.PaymentCompleteData
import ru.seltatra.velobike.data.Entities.Profile
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment

@Deprecated(message = "Now we use browser and deep links")
class PaymentFragment(
    var tariff: Tariff?
): BaseFragment(), PaymentWebViewClient.PaymentListener {
    /**
     * The value i is what is stored under EXTRA_PAYMENT_TYPE, and onCreate maps 0 and 1 back to
     * these constants.
     */
    enum class PaymentType(val i: Int) {
        Debt(0),
        Tariff(1)
    }

    enum class FailureReason {
        General,
        DebtAlreadyPaid,
        MustPayDebt
    }

    var paymentCompleted = false
    var paymentType: PaymentType? = null
    var withInsurance = false

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Built without a listener; onCreate sets this fragment as its listener and onViewCreated
     * attaches it to the WebView.
     */
    var paymentClient: PaymentWebViewClient = PaymentWebViewClient(null)

    companion object {
        const val EXTRA_TARIFF_ITEM = "tariff_item"
        const val EXTRA_PAYMENT_TYPE = "payment_type"
        const val EXTRA_PAYMENT_COMPLETED = "payment_completed"
        const val EXTRA_INSURANCE = "ensurance"

        // The tariff goes both into the constructor and into the arguments, so onCreate can read
        // the arguments copy when the field is null.
        fun getInstance(tariff: Tariff?, isInsuranceCheckedOut: Boolean): PaymentFragment {
            return PaymentFragment(tariff).apply {
                arguments = bundleOf(
                    "title_id" to R.string.Checkout,
                    EXTRA_PAYMENT_TYPE to PaymentType.Tariff.i,
                    EXTRA_INSURANCE to isInsuranceCheckedOut,
                    EXTRA_TARIFF_ITEM to tariff
                )
            }
        }

        fun getInstance(): PaymentFragment {
            return PaymentFragment(null).apply {
                arguments = bundleOf(EXTRA_PAYMENT_TYPE to PaymentType.Debt.i)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to 0, so Debt. Any other value leaves paymentType null,
        // which makes getPaymentUrl end in the generic error.
        when (arguments?.getInt(EXTRA_PAYMENT_TYPE) ?: 0) {
            0 -> {
                paymentType = PaymentType.Debt
            }
            1 -> {
                paymentType = PaymentType.Tariff
            }
        }
        if (paymentType == PaymentType.Tariff) {
            withInsurance = arguments?.getBoolean(EXTRA_INSURANCE) ?: false

            // A tariff given to the constructor wins over the one in the arguments.
            if (tariff == null)
                tariff = arguments?.getParcelable(EXTRA_TARIFF_ITEM)
        }
        paymentClient.setListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fr_payment, container, false)

        savedInstanceState?.let {
            paymentCompleted = it.getBoolean(EXTRA_PAYMENT_COMPLETED, false)
        }

        return view
    }

    suspend fun getPaymentUrl()
    {
        // Reset first, so a retry after a failure clears the flag before a new URL is loaded.
        paymentCompleted = false
        val progressDialog = (activity as MainActivity).showProgress(0)

        val profile = userRepository.getProfileFromCache()
        // There is a debt only when a cached profile exists and its balance is negative, e.g. -50
        // gives true, while 0 gives false.
        val hasDebt = profile != Profile.empty && profile.balance < 0

        val result = when (paymentType) {
            PaymentType.Debt -> {
                if (hasDebt) {
                    // A debt payment asks for a URL with an empty tariff id.
                    userRepository.getPaymentUrl("")
                } else {
                    progressDialog.dismiss()
                    (activity as MainActivity).onPaymentFailure(FailureReason.DebtAlreadyPaid)
                    return
                }
            }
            PaymentType.Tariff -> {
                if (hasDebt) {
                    progressDialog.dismiss()
                    (activity as MainActivity).onPaymentFailure(FailureReason.MustPayDebt)
                    return
                } else {
                    // With insurance the insurance id is sent instead of the tariff id. A null
                    // tariff or insurance falls through to an empty id.
                    val tariffId = if (withInsurance) tariff?.insurance?.id
                    else tariff?.id
                    userRepository.getPaymentUrl(tariffId ?: "")
                }
            }
            else -> null
        }

        // Each branch dismisses the progress dialog before reporting or loading. A null result
        // from an unknown payment type lands in the else branch.
        when (result) {
            is ClientResponse.Error -> {
                progressDialog.dismiss()
                (activity as MainActivity).showErrorMessage(result)
            }
            is ClientResponse.Content -> {
                progressDialog.dismiss()
                view?.findViewById<WebView>(R.id.content)?.apply {
                    loadUrl(result.data.unitellerUrl)
                }
            }
            else -> {
                progressDialog.dismiss()
                (activity as MainActivity).showErrorMessage(R.string.Error)
            }
        }
    }

    /**
     * Each page finish the client reports sets the flag, not only the last one.
     */
    override fun onPageFinished(data: String) {
        paymentCompleted = true
    }

    override fun onPaymentCompleted(data: PaymentCompleteData) {
        // The flag is set before the attachment check, so it is recorded even when the fragment is
        // no longer added.
        paymentCompleted = true
        if (!isAdded || view == null) return

        view?.findViewById<WebView>(R.id.content)?.apply {
            // Replaces the payment page so it is no longer shown after completion.
            loadUrl("about:blank")
        }

        // When tariff is null, which is always the case for a Debt payment built by
        // getInstance(), the access name from the payment data is kept. Only a tariff payment
        // shows the completion screen.
        (activity as MainActivity).onPaymentCompleted(
            data = data.copy(accessName = tariff?.name ?: data.accessName),
            showCompleteScreen = paymentType == PaymentType.Tariff
        )
    }

    override fun onPaymentFailure() {
        paymentCompleted = true
        // Closing the error dialog, either by its action or by dismissing it, leads to
        // onPaymentFailureDialogClosed and so to a new URL request.
        if (isAdded) {
            val dialog = (activity as MainActivity).showErrorMessage(R.string.Error, R.string.PayRejected)
            dialog.addActionEventListener(object : BaseAlertDialogFragment.ActionClickedEventListener {
                override fun performActionClicked(which: Int) {
                    onPaymentFailureDialogClosed()
                }
            })
            dialog.addDismissedEventListener(object : BaseAlertDialogFragment.DismissedEventListener {
                override fun performDialogDismissed() {
                    onPaymentFailureDialogClosed()
                }
            })
        }
    }

    override fun onPaymentFailureBack() {
        // Unlike onPaymentFailure, this hands the failure to the activity as General instead of
        // retrying.
        if (isAdded) (activity as MainActivity).onPaymentFailure(FailureReason.General)
    }

    fun onPaymentFailureDialogClosed() {
        if (isAdded) {
            // The retry runs on the main dispatcher because getPaymentUrl touches the dialog and
            // the WebView.
            scope.launch(Dispatchers.Main) {
                getPaymentUrl()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_PAYMENT_COMPLETED, paymentCompleted)
        // The client's state goes into the same bundle that onViewCreated later passes to
        // paymentClient.restoreState.
        paymentClient.saveState(outState)
        // The WebView state is saved only while the view still exists.
        view?.findViewById<WebView>(R.id.content)?.apply {
            saveState(outState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<WebView>(R.id.content).apply {
            // JavaScript and automatic window opening are turned on before the client is set and
            // any page is loaded.
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            webViewClient = paymentClient
            // With saved state, the WebView and client are restored instead of requesting a new
            // URL.
            if (savedInstanceState != null) {
                restoreState(savedInstanceState)
                paymentClient.restoreState(savedInstanceState)
            } else if (!paymentCompleted) {
                scope.launch(Dispatchers.Main) {
                    getPaymentUrl()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
