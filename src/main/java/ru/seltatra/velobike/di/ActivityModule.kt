/*
 * Registers each listed Activity with dagger-android so it can be injected from the application
 * component. Each @ContributesAndroidInjector method makes Dagger generate a subcomponent and an
 * injector factory for its return type, and the method itself is never called. An Activity that
 * asks to be injected but is missing from this class fails at runtime because no injector factory
 * is bound for it.
 */
package ru.seltatra.velobike.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import ru.seltatra.velobike.ui.Activities.LoginActivity
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnboardingActivity
import ru.seltatra.velobike.ui.Activities.PinRestoreActivity
import ru.seltatra.velobike.ui.Activities.PinRestoreConfirmationActivity
import ru.seltatra.velobike.ui.Activities.RegistrationActivity
import ru.seltatra.velobike.ui.Activities.RegistrationCompletedActivity
import ru.seltatra.velobike.ui.Activities.SplashActivity

/**
 * Module with Activity injectors
 */
@Module
internal abstract class ActivityModule {

    /* === App ================================================================================== */

    @ContributesAndroidInjector()
    internal abstract fun splashActivity(): SplashActivity

    @ContributesAndroidInjector()
    internal abstract fun loginActivity(): LoginActivity

    @ContributesAndroidInjector()
    internal abstract fun registrationActivity(): RegistrationActivity

    @ContributesAndroidInjector()
    internal abstract fun registrationCompletedActivity(): RegistrationCompletedActivity

    /**
     * Only the return type matters to Dagger here, and the method name plays no part in the
     * binding.
     */
    @ContributesAndroidInjector()
    internal abstract fun pinRestoreConfgiramtionActivity(): PinRestoreConfirmationActivity

    @ContributesAndroidInjector()
    internal abstract fun pinRestoreActivity(): PinRestoreActivity

    @ContributesAndroidInjector()
    internal abstract fun onboardingActivity(): OnboardingActivity

    @ContributesAndroidInjector()
    internal abstract fun mainActivity(): MainActivity

}
