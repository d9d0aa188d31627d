/*
 * Shows the six bike parts in a three-column grid with multi-selection, turns the selected row
 * positions into the BikeParts flags, and sends them with the bike id through BikeFeedbackService.
 * onViewCreated must run first: it builds the SelectionTracker and hands the same tracker to the
 * adapter. sendFeedback then reads the selection from that tracker and reports the outcome through
 * MainActivity dialogs.
 */
package ru.seltatra.velobike.feedbackbike.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.os.bundleOf
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StableIdKeyProvider
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.feedbackbike.adapter.BikePart
import ru.seltatra.velobike.feedbackbike.adapter.BikePartAdapter
import ru.seltatra.velobike.feedbackbike.adapter.PartItemDetailsLookup
import ru.seltatra.velobike.feedbackbike.network.BikeFeedback
import ru.seltatra.velobike.feedbackbike.network.BikeFeedbackService
import ru.seltatra.velobike.feedbackbike.network.BikeParts
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.ui.Fragments.BaseFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment

/**
 * Lets the user mark the broken parts of the bike from the last ride and sends them.
 */
class FeedbackBikeFragment : BaseFragment() {

    @Inject
    lateinit var service: BikeFeedbackService

    /**
     * Row order of the list; a selection key is the row's position in it.
     */
    private val parts = listOf(
        BikePart.FrontWheel,
        BikePart.RearWheel,
        BikePart.Saddle,
        BikePart.Pedal,
        BikePart.Handlebar,
        BikePart.Chain
    )

    /**
     * Null until onViewCreated builds it; the adapter holds the same reference.
     */
    var tracker: SelectionTracker<Long>? = null

    /**
     * "" when the fragment has no arguments or no bike id in them.
     */
    private val bikeId: String
        get() = arguments?.getString(EXTRA_BIKE_ID) ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feedback_bike, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = BikePartAdapter(parts)
        // With six parts and three columns the grid shows two rows.
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        recyclerView.adapter = adapter
        // Keys are Long item ids from the adapter; the select-anything predicate allows any number
        // of parts to be selected at once.
        tracker = SelectionTracker.Builder(
            SELECTION_ID,
            recyclerView,
            StableIdKeyProvider(recyclerView),
            PartItemDetailsLookup(recyclerView),
            StorageStrategy.createLongStorage()
        ).withSelectionPredicate(SelectionPredicates.createSelectAnything())
            .build()
        adapter.tracker = tracker

        view.findViewById<Button>(R.id.btn_send).apply {
            setText(R.string.SendMessage)
            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // sendFeedback shows dialogs and progress, so it runs on the main dispatcher;
                    // the network call suspends instead of blocking.
                    scope.launch(Dispatchers.Main) {
                        sendFeedback()
                    }
                }
            })
        }
    }

    /**
     * Each selected key is used as an index into parts; getOrNull drops keys outside 0..5. For a
     * selection of {0, 5}, only frontWheel and chain are true. With no tracker yet, every flag is
     * false.
     */
    fun chosenParts(): BikeParts {
        val chosen = tracker?.selection?.mapNotNull { parts.getOrNull(it.toInt()) }?.toSet() ?: emptySet()
        return BikeParts(
            frontWheel = BikePart.FrontWheel in chosen,
            rearWheel = BikePart.RearWheel in chosen,
            saddle = BikePart.Saddle in chosen,
            pedal = BikePart.Pedal in chosen,
            handlebar = BikePart.Handlebar in chosen,
            chain = BikePart.Chain in chosen
        )
    }

    suspend fun sendFeedback() {
        // Returns silently when the fragment is not hosted by MainActivity.
        val mainActivity = activity as? MainActivity ?: return
        val bikeParts = chosenParts()
        // Nothing chosen: nothing is sent.
        if (!bikeParts.hasAnythingChosen()) {
            mainActivity.showErrorMessage(R.string.Error, R.string.ChooseBikePart)
            return
        }
        // The progress dialog closes before the result is checked, so it goes away on both
        // outcomes.
        val progress = mainActivity.showProgress(0)
        val result = service.sendFeedback(BikeFeedback(bikeId, bikeParts))
        progress.dismiss()
        // Any reply other than an Error counts as delivered.
        if (result is ClientResponse.Error) {
            mainActivity.showErrorMessage(result)
            return
        }
        // The screen closes once the user confirms the message.
        mainActivity.showInfoMessage(R.string.Info, R.string.WeRecievedMessageTechs).apply {
            addActionEventListener(object : BaseAlertDialogFragment.ActionClickedEventListener {
                override fun performActionClicked(which: Int) {
                    dismiss()
                    // The dialog can outlive the fragment, so the screen is popped only while the
                    // fragment is still attached.
                    if (this@FeedbackBikeFragment.isAdded)
                        mainActivity.onBackPressed()
                }
            })
        }
    }

    companion object {
        const val EXTRA_BIKE_ID = "bike_id"
        /**
         * Id of this SelectionTracker; it must differ from any other tracker's id in the same
         * activity.
         */
        const val SELECTION_ID = "bike_parts"
        const val SPAN_COUNT = 3

        fun getInstance(bikeId: String): FeedbackBikeFragment {
            return FeedbackBikeFragment().apply {
                // Besides the bike id, the bundle carries the string resource of the screen title
                // under "title_id".
                arguments = bundleOf(
                    "title_id" to R.string.BreakageReport,
                    EXTRA_BIKE_ID to bikeId
                )
            }
        }
    }
}
