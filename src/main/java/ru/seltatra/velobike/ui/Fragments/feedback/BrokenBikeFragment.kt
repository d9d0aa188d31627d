/*
 * Runs the breakage report screen on the shared feedback flow. The factory stores the title string
 * id under "title_id". onCreate sets the topic "accident", the completion text and the hint.
 * onViewCreated binds the message, photo and footer sections of fr_broken_bike.
 */
package ru.seltatra.velobike.ui.Fragments.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import ru.seltatra.velobike.R

class BrokenBikeFragment : CommonFeedbackFragment() {



    companion object {
        fun getInstance(): BrokenBikeFragment {
            return BrokenBikeFragment().apply {
                arguments = bundleOf("title_id" to R.string.BreakageReport)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These setters run before any view exists, and bindMessageLayout later applies the stored
        // hint to the message field.
        setTopicType("accident")
        setCompletitionMessageText(getString(R.string.WeRecievedMessageTechs))
        setMessageHintText(getString(R.string.IfBroken))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_broken_bike,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMessageLayout(view)
        // The saved state is passed on so that photos and the chosen slot come back after
        // recreation.
        bindPhotoLayout(view, savedInstanceState)
        bindFooter(view)
    }
}
