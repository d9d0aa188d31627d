/*
 * Runs the question screen on the shared feedback flow. The factory stores the title string id
 * under "title_id". onCreate sets the topic "contact", a thank-you completion text and a question
 * hint. onViewCreated binds the message, photo and footer sections of fr_send_question, passing
 * the saved state so attached photos survive recreation.
 */
package ru.seltatra.velobike.ui.Fragments.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import ru.seltatra.velobike.R

class SendQuestionFragment : CommonFeedbackFragment() {

    companion object {
        fun getInstance(): SendQuestionFragment {
            return SendQuestionFragment().apply {
                arguments = bundleOf("title_id" to R.string.AskVelobike)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // topicType is sent inside Feedback and keeps questions apart from the other feedback
        // topics.
        setTopicType("contact")
        setCompletitionMessageText(getString(R.string.WeRecievedMessageThx))
        setMessageHintText(getString(R.string.SendQuestion))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_send_question,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMessageLayout(view)
        bindPhotoLayout(view, savedInstanceState)
        bindFooter(view)
    }

}
