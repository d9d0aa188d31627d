/*
 * Runs a message-only feedback screen with the topic "negative_rate", using the fr_send_question
 * layout. The photo section is hidden and bindPhotoLayout is never called, so photoPaths stays
 * empty and every send carries no photos. After the base send returns, onSendFeedback stores
 * Int.MAX_VALUE through setRidesToRate for the account that getLastLogin returns.
 */
package ru.seltatra.velobike.ui.Fragments.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import javax.inject.Inject
import ru.seltatra.velobike.R
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.repository.UserRepository

class NegativeRateFragment : CommonFeedbackFragment() {

    companion object {
        fun getInstance(): NegativeRateFragment {
            return NegativeRateFragment().apply {
                arguments = bundleOf("title_id" to R.string.SendMessage)
            }
        }
    }

    @Inject lateinit var preferencesHelper: PreferencesHelper
    @Inject lateinit var userRepository: UserRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTopicType("negative_rate")
        setCompletitionMessageText(getString(R.string.WeRecievedMessageTechs))
        // An empty hint leaves the message field without placeholder text.
        setMessageHintText("")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_send_question,container,false)
    }

    override suspend fun onSendFeedback() {
        // The base method returns on every path: no host, empty message, error or success.
        super.onSendFeedback()
        // Runs after the base method returns, whichever of those paths it took.
        preferencesHelper.setRidesToRate(userRepository.getLastLogin(), Int.MAX_VALUE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.main_hint)?.let {
            it.text = getString(R.string.IfYouFoundBrokenStolen)
        }
        bindMessageLayout(view)

        // Hiding the section leaves its slots unbound and untouched; section_photo must exist in
        // fr_send_question.
        requireView().findViewById<LinearLayout>(R.id.section_photo).visibility = View.GONE

        bindFooter(view)
    }

}
