/*
 * Renders one news row. newInstance looks up the child views and sets the read-more label once.
 * bindItem runs on every bind and refills the date, title, shortened announcement, optional image
 * and click handler, so a recycled holder keeps nothing from its previous item.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Locale

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.NewsItem
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.ui.Fragments.NewsListListener
import ru.seltatra.velobike.util.SpannedHelper

class NewsViewHolder(itemView: View, val readMoreLabelString: String) :
    RecyclerView.ViewHolder(itemView) {

    var title: TextView? = null
    var date: TextView? = null
    var abstract: TextView? = null
    var readMoreLabel: TextView? = null
    var readMoreLayout: View? = null
    var imageLayout: View? = null
    var imageView: ImageView? = null

    var newsItem: NewsItem? = null
    var listener: NewsListListener? = null;

    fun bindItem(newsItem: NewsItem, listener: NewsListListener) {

        this.newsItem = newsItem;
        this.listener = listener;

        // A new listener is attached on every bind, so a click always reports the item currently
        // shown.
        itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                listener.onNewsSelected(newsItem)
            }
        })

        // Uses the full month name in the device's default locale.
        val format = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

        date?.setText(format.format(newsItem.dateTime))
        title?.setText(newsItem.title)

        val text = SpannedHelper.fromHtml(newsItem.announce).trimEnd()

        // Announcements over 250 characters keep their first 247 characters and end in three dots,
        // so a 300-character text becomes 247 characters plus "...", 250 in all.
        if (text.length > 250) {
            val shorter =
                StringBuilder(text)
            shorter.setCharAt(247, '.')
            shorter.setCharAt(248, '.')
            shorter.setCharAt(249, '.')
            shorter.setLength(250)
            shorter.trimToSize()

            this.abstract?.setText(shorter.subSequence(0, 250))
            readMoreLayout?.visibility = View.VISIBLE
        } else {
            this.abstract?.setText(text)
            // The read-more row is hidden here and shown again for long announcements, so a
            // recycled holder always matches its current item.
            readMoreLayout?.visibility = View.GONE
        }

        // The image area is hidden first and shown only when adImage is non-null; the Glide load
        // below runs only if imageLayout exists and ended up visible.
        imageLayout?.visibility = View.GONE
        newsItem.adImage?.let {
            imageLayout?.visibility = View.VISIBLE
        }
        if (imageLayout?.visibility == View.VISIBLE) {
            imageView?.let {
                Glide.with(itemView).load(newsItem.adImage).into(it)
            }
        }
    }

    companion object {
        /**
         * Use this instead of the constructor: the constructor leaves every view null, and
         * bindItem would then skip them all through its safe calls.
         */
        fun newInstance(view: View, readMoreLabelString: String): NewsViewHolder {

            val viewHolder = NewsViewHolder(view, readMoreLabelString);

            viewHolder.date = view.findViewById(R.id.date)
            viewHolder.title = view.findViewById(R.id.title)
            viewHolder.abstract = view.findViewById(R.id.abstract_text)
            viewHolder.readMoreLabel = view.findViewById(R.id.read_more_label)
            viewHolder.readMoreLayout = view.findViewById(R.id.read_more)
            viewHolder.imageView = view.findViewById(R.id.image)
            viewHolder.imageLayout = view.findViewById(R.id.image_layout)

            viewHolder.readMoreLabel?.setText(readMoreLabelString);

            return viewHolder
        }
    }
}
