/*
 * Footer row of the help list, with a title and four tappable icons. newInstance finds the views
 * by id and gives each icon a SocialLinkClickListener that holds one of that class's four
 * constants and the MainActivity, so a tap calls the matching open method on the activity.
 * Assigning footerHelpItem binds only the title, and the icons are not changed per item.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Activities.MainActivity

class FooterHelpItemViewHolder(itemView: View, activity: MainActivity) : RecyclerView.ViewHolder(itemView) {

    var vkIcon: ImageView? = null
    var fbIcon: ImageView? = null
    var instaIcon: ImageView? = null
    var telegramIcon: ImageView? = null

    var title: TextView? = null

    var footerHelpItem: FooterHelpItem? = null
        set(footerHelpItem) {
            field = footerHelpItem

            footerHelpItem?.let {
                // Binding happens only for a non-null item, so assigning null leaves the previous
                // title on screen.
                bindItem(footerHelpItem)
            }
        }

    fun bindItem(item: FooterHelpItem) {

        title?.text = item.title
    }

    companion object {

        fun newInstance(itemView: View, activity: MainActivity): FooterHelpItemViewHolder {

            val footerHelpItemViewHolder = FooterHelpItemViewHolder(itemView, activity)

            footerHelpItemViewHolder.vkIcon = itemView.findViewById(R.id.iv_vk)
            footerHelpItemViewHolder.fbIcon = itemView.findViewById(R.id.iv_fb)
            footerHelpItemViewHolder.instaIcon = itemView.findViewById(R.id.iv_insta)
            footerHelpItemViewHolder.telegramIcon = itemView.findViewById(R.id.iv_telegram)
            footerHelpItemViewHolder.title = itemView.findViewById(R.id.title)

            // The ?. calls skip wiring any icon whose id is absent from the inflated layout, and
            // that icon then stays without a click handler.
            footerHelpItemViewHolder.vkIcon?.setOnClickListener(SocialLinkClickListener(SocialLinkClickListener.VKONTAKTE_PLACEHOLDER, activity))
            footerHelpItemViewHolder.fbIcon?.setOnClickListener(SocialLinkClickListener(SocialLinkClickListener.FACEBOOK_PLACEHOLDER, activity))
            footerHelpItemViewHolder.instaIcon?.setOnClickListener(SocialLinkClickListener(SocialLinkClickListener.INSTAGRAM_PLACEHOLDER, activity))
            footerHelpItemViewHolder.telegramIcon?.setOnClickListener(SocialLinkClickListener(SocialLinkClickListener.TELEGRAM_PLACEHOLDER, activity))

            return footerHelpItemViewHolder
        }
    }
}
