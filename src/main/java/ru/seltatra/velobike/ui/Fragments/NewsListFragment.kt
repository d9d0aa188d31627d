/*
 * Lists news items in a RecyclerView. getItemsCoroutine supplies the repository's news response,
 * and fillItems attaches a NewsAdapter built on a loaded package. The adapter reports taps through
 * onNewsSelected, and each tap is forwarded to the hosting activity.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.NewsItem
import ru.seltatra.velobike.data.Entities.NewsPackage
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.ui.Adapters.CommonItemsDecorator
import ru.seltatra.velobike.ui.Adapters.NewsAdapter

class NewsListFragment : ListFragment<NewsPackage>(), NewsListListener {

    /**
     * This must be injected before getItemsCoroutine runs, or the lateinit access throws.
     */
    @Inject
    lateinit var contentRepository: ContentRepository

    override suspend fun getItemsCoroutine(): ClientResponse<NewsPackage> {
        return contentRepository.getNews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fr_news_list, container, false)

        // The inherited itemsList and loading fields are set here, and onNewsSelected and
        // fillItems use itemsList afterwards.
        itemsList = v.findViewById<RecyclerView>(R.id.list)?.apply{
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(CommonItemsDecorator())
        }
        loading = v.findViewById<ProgressBar>(R.id.progressBar)

        return v
    }

    override fun onNewsSelected(item: NewsItem?) {
        itemsList?.let {
            // A disabled list means a selection is already being handled, so repeated taps during
            // that call are ignored.
            if (!it.isEnabled) return

            it.isEnabled = false
            (activity as NewsListListener).onNewsSelected(item)
            it.isEnabled = true
        }
    }

    override fun fillItems(result: NewsPackage) {
        val adapter = NewsAdapter(this, result)
        itemsList?.adapter = adapter
    }

    override val progressDescription: Int
        get() = R.string.NewsAndEvents

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun getInstance(): NewsListFragment {
            return NewsListFragment().apply {
                // The title is passed as a string resource id under the key title_id.
                arguments = bundleOf("title_id" to R.string.NewsAndEvents)
            }
        }
    }

}
