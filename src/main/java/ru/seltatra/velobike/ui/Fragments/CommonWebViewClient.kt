/*
 * Routes WebView navigation by URL. PDF links open in an external online viewer, http and https
 * links load in place, and every other scheme goes to a system ACTION_VIEW intent. Page-finished
 * and error events are passed to the two listener interfaces, and CommonWebFragment uses them to
 * hide its progress bar.
 */
package ru.seltatra.velobike.ui.Fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import kotlin.text.Regex
import timber.log.Timber

class CommonWebViewClient(
    context: Context,
    private val errorListener: ErrorReceivedListener,
    private val loadListener: LoadFinishedListener
) : WebViewClient() {

    /**
     * The context is held weakly so the client does not keep it alive. If it has been collected,
     * the intent branches launch nothing but still report the URL as handled.
     */
    private val contextRef = WeakReference(context)

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        loadListener.onLoadFinished(url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        errorListener.onErrorReceived()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        // The whole URL string must end in .pdf or .PDF, so a URL like file.pdf?x=1 does not match
        // and is not treated as a PDF.
        return if (url.toString().matches(Regex("^.*\\.(pdf|PDF)$"))) {
            contextRef.get()?.let {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://drive.google.com/viewerng/viewer?embedded=true&url=$url")
                ContextCompat.startActivity(it, intent, null)
            }
            true
        } else if (URLUtil.isNetworkUrl(url.toString())) {
            false
        } else {
            // Other schemes, such as mailto or tel, go to any app that handles them. If starting
            // the activity throws, the exception is logged and reported as an error instead of
            // crashing the page.
            contextRef.get()?.let {
                val intent = Intent(Intent.ACTION_VIEW, url)
                try {
                    ContextCompat.startActivity(it, intent, null)
                } catch (e: Exception) {
                    Timber.w(e.localizedMessage)
                    errorListener.onErrorReceived()
                }
            }
            true
        }
    }

    interface ErrorReceivedListener {
        fun onErrorReceived()
    }

    interface LoadFinishedListener {
        fun onLoadFinished(url: String?)
    }
}
