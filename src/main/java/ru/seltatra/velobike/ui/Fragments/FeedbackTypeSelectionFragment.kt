/*
 * Shows a list of help and feedback options and forwards a tapped option to the matching action on
 * the host MainActivity. onCreateView builds the rows, and the fragment itself is passed to the
 * adapter as the click listener. The adapter reports a tap back through handleItemClick, which
 * routes it by the row's id. getInstance sets the screen's title resource id in the arguments.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Adapters.CommonItemsDecorator
import ru.seltatra.velobike.ui.Adapters.CustomHelpItem
import ru.seltatra.velobike.ui.Adapters.HelpItem
import ru.seltatra.velobike.ui.Adapters.HelpItemsAdapter

class FeedbackTypeSelectionFragment : BaseFragment(), HelpItemsAdapter.onItemClickListener {
    /**
     * Routes on the HelpItem id, not its list position. An id outside MenuItems does nothing. The
     * host activity must be a MainActivity for the cast to succeed.
     */
    override fun handleItemClick(item: HelpItem) {
        when (item.id) {
            MenuItems.BrokenBike.i -> (activity as MainActivity).navigateToBrokenBikeFeedback()
            MenuItems.FoundBike.i -> (activity as MainActivity).navigateToFoundBikeFeedback()
            MenuItems.SendQuestion.i -> (activity as MainActivity).navigateToSendQuestionFeedback()
            MenuItems.CallToHelpdesk.i -> (activity as MainActivity).callToHelpdesk()
        }
    }

    /**
     * These values are the ids the rows carry, so they must stay distinct for handleItemClick to
     * tell rows apart.
     */
    enum class MenuItems(val i: Int) {
        FoundBike(0),
        BrokenBike(1),
        SendQuestion(2),
        CallToHelpdesk(3)
    }

    companion object {
        fun getInstance(): FeedbackTypeSelectionFragment {
            val fr = FeedbackTypeSelectionFragment()
            // The title is passed as a string resource id under the key "title_id", not as text.
            val bundle = bundleOf("title_id" to R.string.ContactInfoAndHelp)
            fr.arguments = bundle

            return fr
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fr_help, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(CommonItemsDecorator())

        // List order is display order. BrokenBike is shown first even though its id is 1.
        val items = listOf(
            HelpItem(
                MenuItems.BrokenBike.i,
                getString(R.string.ReportAnAccident),
                R.drawable.ic_ico_alert_large,
                0,
                0
            ),
            HelpItem(MenuItems.SendQuestion.i, getString(R.string.ContactVelobike), 0, 0, 0),
            HelpItem(
                MenuItems.FoundBike.i, getString(R.string.FoundBroken), 0, 0, 0
            ),
            CustomHelpItem(
                MenuItems.CallToHelpdesk.i, getString(R.string.CustomerSupport) + ":\n" + getString(
                    R.string.HotLinePhone
                ), 0, 0, 0, subtitle = getString(R.string.DailySchedule)
            )
        )

        recyclerView.adapter =
            HelpItemsAdapter(items, activity as MainActivity, this)

        return view
    }

    /**
     * This override only calls the superclass.
     */
    override fun onDestroyView() {

        super.onDestroyView()
    }
}
