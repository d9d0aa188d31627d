/*
 * Runs the found-bike report screen on the shared feedback flow. The factory stores the title
 * string id under "title_id". onCreate sets the topic "broken_bike", the completion text and a
 * hint asking where the bike was found. onViewCreated fills the main hint of fr_found_bike and
 * then binds the message, photo and footer sections. Photos and the chosen slot survive recreation
 * because the saved state is passed to bindPhotoLayout.
 */
package ru.seltatra.velobike.ui.Fragments.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import ru.seltatra.velobike.R

class FoundBikeFragment : CommonFeedbackFragment() {

    companion object {
        fun getInstance(): FoundBikeFragment {
            return FoundBikeFragment().apply {
                arguments = bundleOf("title_id" to R.string.FoundBroken)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTopicType("broken_bike")
        setCompletitionMessageText(getString(R.string.WeRecievedMessageTechs))
        setMessageHintText(getString(R.string.WriteWhereFound))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_found_bike,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no main_hint view, this step is skipped.
        view.findViewById<TextView>(R.id.main_hint)?.let {
            it.text = getString(R.string.IfYouFoundBrokenStolen)
        }
        bindMessageLayout(view)
        bindPhotoLayout(view, savedInstanceState)
        bindFooter(view)
    }

}
