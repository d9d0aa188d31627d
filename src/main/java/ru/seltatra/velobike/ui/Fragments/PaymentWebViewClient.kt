/*
 * Watches the pages a WebView loads and reports the payment outcome to a registered listener.
 * onPageStarted passes each URL to interceptPaymentUrl, which asks UnitellerPaymentHelper about a
 * URL only when it lies under the payment host prefix. onPageFinished forwards the URL as it is.
 * saveState and restoreState carry the payment data and two intercepted strings across a Bundle,
 * using the companion keys.
 */
package ru.seltatra.velobike.ui.Fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import ru.seltatra.velobike.data.Entities.PaymentCompleteData
import ru.seltatra.velobike.data.Entities.PaymentData
import ru.seltatra.velobike.util.UnitellerPaymentHelper

import timber.log.Timber

class PaymentWebViewClient(paymentData: PaymentData?) : WebViewClient() {

    interface PaymentListener {
        fun onPaymentCompleted(data: PaymentCompleteData)
        fun onPaymentFailure()
        fun onPaymentFailureBack()
        fun onPageFinished(url: String)
    }

    /**
     * Events raised before setListener are dropped by the safe calls, so register the listener
     * before the first page load.
     */
    private var listener: PaymentListener? = null
    var paymentData: PaymentData? = paymentData

    private var interceptedAmount: String = ""
    private var interceptedPaymentId: String = ""

    fun setListener(listener: PaymentListener) {
        this.listener = listener
    }

    fun interceptPaymentUrl(url: String) : Boolean {
        // The URL is lowercased only for the prefix test, so an upper-case host still matches; the
        // helper receives the URL in its original casing.
        val uri = url.toLowerCase()
        if (uri.startsWith(INTERCEPTED_PAYMENT_ID_URL)) {
            if (UnitellerPaymentHelper.isIntercept(url)) {
                // The three checks are separate ifs, so a URL matching several fires each
                // callback; failure and cancel both report onPaymentFailure.
                if (UnitellerPaymentHelper.isOK(url)) {
                    listener?.onPaymentCompleted(PaymentCompleteData.empty)
                    Timber.i("Payment complete")
                }
                if (UnitellerPaymentHelper.isFailure(url)) {
                    listener?.onPaymentFailure()
                    Timber.i("Payment failure")
                }
                if (UnitellerPaymentHelper.isCancel(url)) {
                    listener?.onPaymentFailure()
                    Timber.i("Payment cancel")
                }
            }
        }
        // Returns true whatever the URL was.
        return true
     }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // A null URL reaches the listener as an empty string.
        listener?.onPageFinished(url ?: "")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Interception runs when a page starts loading, before its content arrives.
        interceptPaymentUrl(url ?: "")
    }

    fun restoreState(savedState: Bundle) {
        interceptedAmount = savedState.getString(EXTRA_AMOUNT) ?: ""
        interceptedPaymentId = savedState.getString(EXTRA_PAYMENT_ID) ?: ""
        // getParcelable returns null for a missing key, so restoring a Bundle saved without
        // payment data clears paymentData.
        paymentData = savedState.getParcelable(EXTRA_PAYMENT_DATA)
    }

    fun saveState(outState: Bundle) {
        outState.putString(EXTRA_AMOUNT, interceptedAmount)
        outState.putString(EXTRA_PAYMENT_ID, interceptedPaymentId)
        // When paymentData is null no key is written, and a later restoreState sets it back to
        // null.
        paymentData?.let {
            outState.putParcelable(EXTRA_PAYMENT_DATA, it)
        }
    }

    companion object {
        const val INTERCEPTED_PAYMENT_ID_URL = "https://fpay.uniteller.ru/"
        const val EXTRA_AMOUNT = "payment_web_client_intercepted_amount"
        const val EXTRA_PAYMENT_ID = "payment_web_client_intercepted_payment_id"
        const val EXTRA_PAYMENT_DATA = "payment_web_client_payment_data"
    }
}
