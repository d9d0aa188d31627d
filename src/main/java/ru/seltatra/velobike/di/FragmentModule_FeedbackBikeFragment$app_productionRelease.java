package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.feedbackbike.ui.FeedbackBikeFragment;

/**
 * Generated to provide injection for {@link FeedbackBikeFragment} to dagger android
 */
@dagger.Module(subcomponents = FragmentModule_FeedbackBikeFragment$app_productionRelease.FeedbackBikeFragmentSubcomponent.class)
public abstract class FragmentModule_FeedbackBikeFragment$app_productionRelease {
  /**
   * Represents injection of {@link FeedbackBikeFragment}.
   */
  @Subcomponent
  public interface FeedbackBikeFragmentSubcomponent extends AndroidInjector<FeedbackBikeFragment> {
    /**
     * Creates the FeedbackBikeFragment subcomponent; that fragment lives in the feedbackbike
     * package, not in ui.Fragments.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<FeedbackBikeFragment> {
    }
  }
}
