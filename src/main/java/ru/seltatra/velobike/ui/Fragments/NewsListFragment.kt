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
import ru.seltatra.velobike.cache.ContentCache
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.NewsItem
import ru.seltatra.velobike.data.Entities.NewsPackage
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.ui.Adapters.CommonItemsDecorator
import ru.seltatra.velobike.ui.Adapters.NewsAdapter

/**
 * Lists news loaded from the repository and passes a selection on to the host activity.
 */
class NewsListFragment : ListFragment<NewsPackage>(), NewsListListener {

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var contentCache: ContentCache

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    // A loaded package is kept in the cache for offline use; a package read back from the cache
    // carries the recorded cache time as its date, so saving it again changes nothing.
    override suspend fun getItemsCoroutine(): ClientResponse<NewsPackage> {
        return contentRepository.getNews().also {
            if (it is ClientResponse.Content) {
                contentCache.saveNews(it.data)
                preferencesHelper.setLastCacheTime(it.data.date?.time ?: System.currentTimeMillis())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fr_news_list, container, false)

        itemsList = v.findViewById<RecyclerView>(R.id.list)?.apply{
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(CommonItemsDecorator())
        }
        loading = v.findViewById<ProgressBar>(R.id.progressBar)

        return v
    }

    override fun onNewsSelected(item: NewsItem?) {
        itemsList?.let {
            // The list is disabled while a selection is being handled, so a repeated tap during
            // that time is dropped.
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
                arguments = bundleOf("title_id" to R.string.NewsAndEvents)
            }
        }
    }

}
