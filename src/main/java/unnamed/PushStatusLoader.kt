package unnamed

import com.google.gson.JsonPrimitive
import com.kyleduo.switchbutton.SwitchButton
import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment

suspend fun ProfileFragment.loadPushStatus() {
    // The callback can run after the fragment's view is gone. In that case the toggle
    // update is skipped.
    devinoManager.initializePushLayout {
        val result: JsonPrimitive = it.getAsJsonPrimitive("result")
        // Any value other than true is read as false by Gson, so the toggle shows off.
        val isResultTrue = result.asBoolean
        val acceptPushToggle: SwitchButton = view?.findViewById<SwitchButton>(R.id.accept_push_toggle) ?: return@initializePushLayout
        // Sets the toggle's state directly to match the server value.
        acceptPushToggle.setCheckedImmediately(isResultTrue)
    }
}
