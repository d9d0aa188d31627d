/*
 * Adapts a NewsPackage's items to a RecyclerView with one row layout. Each row is inflated from
 * item_news_list and gets the localized read-more label once, at creation. On bind, each row is
 * filled with the item at its position and the shared listener.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.NewsPackage
import ru.seltatra.velobike.ui.Fragments.NewsListListener

class NewsAdapter(val listener: NewsListListener, val dataset: NewsPackage) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return dataset.items.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns NewsViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NewsViewHolder).bindItem(dataset.items[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_news_list, parent, false)

        return NewsViewHolder.newInstance(
            view,
            parent.context.getString(R.string.ReadMore )
        )
    }

}
