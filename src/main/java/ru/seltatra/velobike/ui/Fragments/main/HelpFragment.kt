/*
 * Shows the help menu as a fixed, left-titled list and routes taps to screens of the host
 * MainActivity. onCreateView builds one row per MenuItems entry plus a social footer and hands
 * them to HelpItemsAdapter, with this fragment as the click listener. handleItemClick then matches
 * the row's id against the same MenuItems values to choose a web page (title and URL string
 * resources), feedback, or news. Row ids and the click branches are linked only through MenuItems,
 * so a new row needs both an entry there and a branch.
 */
package ru.seltatra.velobike.ui.Fragments.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Adapters.CommonItemsDecorator
import ru.seltatra.velobike.ui.Adapters.FooterHelpItem
import ru.seltatra.velobike.ui.Adapters.HelpItem
import ru.seltatra.velobike.ui.Adapters.HelpItemsAdapter
import ru.seltatra.velobike.ui.Fragments.BaseFragment

class HelpFragment : BaseFragment(), HelpItemsAdapter.onItemClickListener {

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    companion object {
        /**
         * Puts the Help title resource into the arguments under "title_id", so a fragment made
         * with the plain constructor lacks that argument.
         */
        fun getInstance(): HelpFragment {
            val fragment = HelpFragment()

            fragment.arguments = bundleOf(
                "title_id" to R.string.Help
            )

            return fragment;
        }
    }

    /**
     * Numeric row ids compared with HelpItem.id on click; the values skip 4, and Footer has no
     * click branch.
     */
    enum class MenuItems(val i: Int) {
        Rules(0),
        Cost(1),
        Contacts(2),
        FAQ(3),
        News(5),
        About(6),
        Footer(7)
    }

    /**
     * Picks the screen by item.id; Footer (7) or any unknown id matches no branch and the tap does
     * nothing. Every branch casts activity to MainActivity, so it fails if the fragment is
     * detached or hosted by another activity.
     */
    override fun handleItemClick(item: HelpItem) {
        when (item.id) {
            MenuItems.Rules.i -> {
                (activity as MainActivity)
                    .navigateToWebContent(R.string.HowToUse, getString(R.string.RulesURL))
            }
            MenuItems.Cost.i -> {
                (activity as MainActivity)
                    .navigateToWebContent(R.string.Pricing, getString(R.string.PricesURL))
            }
            MenuItems.Contacts.i -> {
                (activity as MainActivity).navigateToFeedbackTypeSelection()
            }
            MenuItems.FAQ.i -> {
                (activity as MainActivity)
                    .navigateToWebContent(R.string.FAQ, getString(R.string.FAQURL))
            }
            MenuItems.News.i -> {
                (activity as MainActivity).navigateToNewsMaster()
            }
            MenuItems.About.i -> {
                (activity as MainActivity)
                    .navigateToWebContent(R.string.AboutVelobike, getString(R.string.AboutURL))
            }
        }
    }

    override val titleGravity: Int get() = Gravity.LEFT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fr_help, container, false)

        val recycler: RecyclerView = view.findViewById(R.id.recycler_view)

        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.itemAnimator = DefaultItemAnimator()

        //set dividers
        context?.let {
            // Dividers are added only while a context is available; without one the list has no
            // dividers.
            recycler.addItemDecoration(CommonItemsDecorator.newInstance(it))
        }

        // Array order is display order: the six menu rows, then the footer with its "Connect with
        // us:" label and four social icon drawables.
        val items = arrayOf(
            HelpItem(MenuItems.Rules.i, getString(R.string.HowToUse), 0, 0, 0),
            HelpItem(MenuItems.Cost.i, getString(R.string.Pricing), 0, 0, 0),
            HelpItem(MenuItems.Contacts.i, getString(R.string.ContactInfoAndHelp), 0, 0, 0),
            HelpItem(MenuItems.FAQ.i, getString(R.string.FAQ), 0, 0, 0),
            HelpItem(MenuItems.News.i, getString(R.string.NewsAndEvents), 0, 0, 0),
            HelpItem(MenuItems.About.i, getString(R.string.AboutVelobike), 0, 0, 0),
            FooterHelpItem(MenuItems.Footer.i, getString(R.string.ConnectWithUs) + ":", 0, 0, 0, R.drawable.ic_ico_social_vk, R.drawable.ic_ico_social_fb, R.drawable.ic_ico_social_insta, R.drawable.ic_ico_social_telegram)
        )

        // The adapter gets the activity cast to MainActivity, so this view can only be built
        // inside that activity.
        recycler.adapter = HelpItemsAdapter(
            listOf(*(items.filterNotNull().toTypedArray())),
            activity as MainActivity,
            this
        )

        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
