package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ru.seltatra.velobike.ui.Activities.SponsorLogosLoader
import ru.seltatra.velobike.ui.Activities.LoginActivity

/**
 * LoginActivity's startup work, launched on the main thread from onCreate: the sponsor logos, as
 * on the registration screen. The second argument is the unused completion slot; the caller
 * passes null.
 */
class LoginStartupCoroutine(
    private val activity: LoginActivity,
    completion: Continuation<Unit>?
) : suspend CoroutineScope.() -> Unit {
    /**
     * Runs on the dispatcher of the launching scope. The scope passed in is not used here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Each run builds its own loader for this activity, so repeated launches share no loader.
        SponsorLogosLoader(activity).loadSponsorLogos()
    }
}
