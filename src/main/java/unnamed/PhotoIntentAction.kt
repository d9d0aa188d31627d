/*
 * Callable action that, when invoked, starts the photo intent on the fragment of the handler's
 * owner.
 */
package unnamed

import ru.seltatra.velobike.ui.Fragments.feedback.CommonFeedbackFragment

class PhotoIntentAction(
        private val parent: CommonFeedbackFragment.SlotClickListener.SlotOptionHandler
) : (() -> Unit)  {
    override fun invoke() {
        with(parent.owner) {
            fragment.startPhotoIntent()
        }
    }
}
