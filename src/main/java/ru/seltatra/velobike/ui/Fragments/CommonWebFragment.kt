/*
 * Shows the URL from its arguments in a WebView with JavaScript on, and hides a progress bar once
 * loading ends or fails. The two getInstance variants differ only in the title: one passes a
 * string resource id under "title_id", the other plain text under "extra_title".
 * CommonWebViewClient calls back through this fragment's LoadFinishedListener and
 * ErrorReceivedListener implementations.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import ru.seltatra.velobike.R

class CommonWebFragment : BaseFragment(), CommonWebViewClient.LoadFinishedListener,
    CommonWebViewClient.ErrorReceivedListener {

    companion object {
        const val EXTRA_URL = "url"
        fun getInstance(titleResId: Int, url: String): CommonWebFragment {
            val fr = CommonWebFragment()
            fr.arguments = bundleOf("title_id" to titleResId, EXTRA_URL to url)
            return fr
        }

        fun getInstance(title: String, url: String): CommonWebFragment {
            val fr = CommonWebFragment()
            fr.arguments = bundleOf("extra_title" to title, EXTRA_URL to url)
            return fr
        }
    }

    lateinit var progress: ProgressBar
    lateinit var webViewClient: CommonWebViewClient

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fr_common_web, null, false)
        progress = view.findViewById(R.id.loadmore_progress)
        // The fragment is passed as both the error listener and the load listener, so either
        // callback reaches progress.
        webViewClient = CommonWebViewClient(requireContext(), this, this)
        with(view.findViewById<WebView>(R.id.webView)) {
            settings.javaScriptEnabled = true
            // If there is no URL argument, nothing loads and the progress bar stays visible.
            arguments?.getString(EXTRA_URL)?.let {
                loadUrl(it)
            }
            setWebViewClient(this@CommonWebFragment.webViewClient)
        }
        return view
    }

    /**
     * Both callbacks hide the progress bar, and nothing here shows it again.
     */
    override fun onErrorReceived() {
        progress.visibility = View.GONE
    }

    override fun onLoadFinished(url: String?) {
        progress.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
