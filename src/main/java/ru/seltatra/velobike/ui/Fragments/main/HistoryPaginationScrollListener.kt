package ru.seltatra.velobike.ui.Fragments.main

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Holds the loading and last-page flags for PaginationScrollListener and passes load requests to a
 * NextPageLoader. loadMoreItems sets loading and advances currentPage; the owner must call
 * notifyPageLoaded after each page to clear it. totalPageCount is Int.MAX_VALUE, so the page count
 * never limits loading.
 */
class HistoryPaginationScrollListener(layoutManager: LinearLayoutManager, val loader: NextPageLoader) : PaginationScrollListener(layoutManager) {

    var isLoadingVar = false
    var isLastPageVar = false
    var currentPage = 0

    override val totalPageCount: Int
        get() = Int.MAX_VALUE

    override val isLastPage: Boolean
        get() = isLastPageVar

    override val isLoading: Boolean
        get() = isLoadingVar

    override fun loadMoreItems() {
        isLoadingVar = true
        currentPage += 1

        loader.loadNextPage()
    }

    fun notifyPageLoaded(isLastPage: Boolean) {
        isLoadingVar = false
        isLastPageVar = isLastPage
    }
}
