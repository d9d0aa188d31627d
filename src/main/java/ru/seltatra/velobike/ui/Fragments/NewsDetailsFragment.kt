/*
 * Shows one news item's web page in a WebView and lets the user share its title and link.
 * getInstance puts the item into the arguments, and onCreate reads it back before onCreateView
 * loads its url. The nested WebClient passes page-finished events to the fragment, which then
 * hides the progress bar.
 */
package ru.seltatra.velobike.ui.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.app.ShareCompat
import androidx.core.os.bundleOf

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.NewsItem

class NewsDetailsFragment : BaseFragment(), PageFinishedListener {

    var newsItem : NewsItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the share item never appears.
        setHasOptionsMenu(true)
        arguments?.let {
            // If there are no arguments or the key is absent, newsItem stays null. No page is then
            // loaded, and a share sends null extras.
            newsItem = it.getParcelable(EXTRA_NEWS_ITEM)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.news_details, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fr_news_details, container, false)
        v.findViewById<WebView>(R.id.content)?.apply {
            // The client is set before loadUrl so that the finish callback for the first load
            // reaches this fragment.
            webViewClient = WebClient(this@NewsDetailsFragment)
            newsItem?.url?.let {
                loadUrl(it)
            }
        }
        return v
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.share) {
            activity?.let{a ->
                val intent = ShareCompat.IntentBuilder.from(a).setType("text/plain").intent
                intent.putExtra(Intent.EXTRA_SUBJECT, newsItem?.title)
                intent.putExtra(Intent.EXTRA_TEXT, newsItem?.url)
                startActivity(intent)
            }
        }

        // The super result is returned even after sharing, so this method does not itself report
        // the share item as consumed.
        return super.onOptionsItemSelected(item)
    }

    override fun onPageFinished(url: String?) {

        // The WebView can finish loading after the fragment is detached. After onDestroyView the
        // view is null, so the progress bar lookup becomes a no-op.
        if (isAdded) {
            view?.findViewById<View>(R.id.progressBar)?.apply {
                visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val EXTRA_NEWS_ITEM = "news_item"

        fun getInstance(newsItem: NewsItem): NewsDetailsFragment {
            return NewsDetailsFragment().apply {
                arguments = bundleOf(EXTRA_NEWS_ITEM to newsItem)
            }
        }
    }

    class WebClient(listener: PageFinishedListener) : WebViewClient() {

        val listener : PageFinishedListener

        init{
            this.listener = listener
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            listener.onPageFinished(url)
        }
    }
}
