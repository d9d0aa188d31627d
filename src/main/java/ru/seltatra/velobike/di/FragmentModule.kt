/*
 * Registers the app's fragments with dagger-android so each of them can be injected. Every
 * @ContributesAndroidInjector method makes Dagger generate a subcomponent and an injector factory
 * keyed on its return type. The method itself is never called, and the order of the methods has no
 * effect. The generated subcomponents are children of the application component, so the fragments
 * see its bindings. A fragment that asks to be injected but has no method here fails at runtime
 * because no injector factory is bound for it.
 */
package ru.seltatra.velobike.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import ru.seltatra.velobike.feedbackbike.ui.FeedbackBikeFragment
import ru.seltatra.velobike.ui.Fragments.CommonParkingsFragment
import ru.seltatra.velobike.ui.Fragments.CommonWebFragment
import ru.seltatra.velobike.ui.Fragments.FeedbackTypeSelectionFragment
import ru.seltatra.velobike.ui.Fragments.InsuranceDetailsFragment
import ru.seltatra.velobike.ui.Fragments.NewsDetailsFragment
import ru.seltatra.velobike.ui.Fragments.NewsListFragment
import ru.seltatra.velobike.ui.Fragments.NiceRidingAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.NotificationsListFragment
import ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment
import ru.seltatra.velobike.ui.Fragments.PaymentCompletedFragment
import ru.seltatra.velobike.ui.Fragments.PaymentFragment
import ru.seltatra.velobike.ui.Fragments.ProblemReportFragment
import ru.seltatra.velobike.ui.Fragments.ProfileEditFragment
import ru.seltatra.velobike.ui.Fragments.RideDetailsFragment
import ru.seltatra.velobike.ui.Fragments.SearchFragment
import ru.seltatra.velobike.ui.Fragments.SingleInstructionFragment
import ru.seltatra.velobike.ui.Fragments.StatisticFragment
import ru.seltatra.velobike.ui.Fragments.TariffDetailsFragment
import ru.seltatra.velobike.ui.Fragments.TariffSelectionFragment
import ru.seltatra.velobike.ui.Fragments.feedback.BrokenBikeFragment
import ru.seltatra.velobike.ui.Fragments.feedback.FoundBikeFragment
import ru.seltatra.velobike.ui.Fragments.feedback.NegativeRateFragment
import ru.seltatra.velobike.ui.Fragments.feedback.SendQuestionFragment
import ru.seltatra.velobike.ui.Fragments.main.HelpFragment
import ru.seltatra.velobike.ui.Fragments.main.HistoryFragment
import ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment

/**
 * Module with Fragment injectors
 */
@Module
internal abstract class FragmentModule {

    /* === Main ================================================================================= */

    @ContributesAndroidInjector()
    internal abstract fun parkingsFragment(): ParkingsFragment

    /**
     * The annotation takes no arguments here, so writing it with or without empty parentheses has
     * the same effect.
     */
    @ContributesAndroidInjector
    internal abstract fun commonParkingsFragment(): CommonParkingsFragment

    /**
     * Each fragment type may appear only once, because a second method returning the same type
     * would bind its injector factory twice and stop compilation.
     */
    @ContributesAndroidInjector
    internal abstract fun parkingDetailsFragment(): ParkingDetailsFragment

    /**
     * No extra modules are listed for any entry, so each subcomponent adds no bindings beyond
     * those of its parent.
     */
    @ContributesAndroidInjector()
    internal abstract fun profileFragment(): ProfileFragment

    @ContributesAndroidInjector()
    internal abstract fun newsListFragment(): NewsListFragment

    @ContributesAndroidInjector()
    internal abstract fun helpFragment(): HelpFragment

    @ContributesAndroidInjector()
    internal abstract fun historyFragment(): HistoryFragment

    @ContributesAndroidInjector()
    internal abstract fun insuranceDetailsFragment(): InsuranceDetailsFragment

    @ContributesAndroidInjector()
    internal abstract fun statisticFragment(): StatisticFragment

    /**
     * At runtime the support injector looks for an injector in parent fragments, then the host
     * Activity, then the application, so the host Activity is not named in this class.
     */
    @ContributesAndroidInjector()
    internal abstract fun rideDetailsFragment(): RideDetailsFragment

    @ContributesAndroidInjector
    internal abstract fun searchFragment(): SearchFragment

    @ContributesAndroidInjector()
    internal abstract fun commonWebFragment(): CommonWebFragment

    @ContributesAndroidInjector
    internal abstract fun profileEditFragment(): ProfileEditFragment

    /**
     * Fragments from the feedback and feedbackbike packages register in the same way, since Dagger
     * looks them up by class and not by package.
     */
    @ContributesAndroidInjector
    internal abstract fun negativeRateFragment(): NegativeRateFragment

    @ContributesAndroidInjector
    internal abstract fun brokenBikeFragment(): BrokenBikeFragment

    @ContributesAndroidInjector
    internal abstract fun feedbackBikeFragment(): FeedbackBikeFragment

    @ContributesAndroidInjector
    internal abstract fun problemReportFragment(): ProblemReportFragment

    @ContributesAndroidInjector
    internal abstract fun foundBikeFragment(): FoundBikeFragment

    @ContributesAndroidInjector
    internal abstract fun sendQuestionFragment(): SendQuestionFragment

    @ContributesAndroidInjector
    internal abstract fun feedbackTypeSelectionFragment(): FeedbackTypeSelectionFragment

    /**
     * Dagger rejects parameterized return types on these methods at compile time, so each entry
     * names one concrete class.
     */
    @ContributesAndroidInjector()
    internal abstract fun tariffDetailsFragment(): TariffDetailsFragment

    @ContributesAndroidInjector()
    internal abstract fun tariffSelectionFragment(): TariffSelectionFragment

    @ContributesAndroidInjector()
    internal abstract fun paymentFragment(): PaymentFragment

    @ContributesAndroidInjector()
    internal abstract fun paymentCompletedFragment(): PaymentCompletedFragment

    @ContributesAndroidInjector()
    internal abstract fun newsDetailsFragment(): NewsDetailsFragment

    @ContributesAndroidInjector()
    internal abstract fun notificationsListFragment(): NotificationsListFragment

    @ContributesAndroidInjector()
    internal abstract fun singleInstructionFragment(): SingleInstructionFragment

    @ContributesAndroidInjector()
    internal abstract fun niceRidingAlertDialogFragment(): NiceRidingAlertDialogFragment

}
