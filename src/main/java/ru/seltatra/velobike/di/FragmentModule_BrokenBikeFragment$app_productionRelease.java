package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.feedback.BrokenBikeFragment;

/**
 * Generated to provide injection for {@link BrokenBikeFragment} to dagger android
 */
@dagger.Module(subcomponents = FragmentModule_BrokenBikeFragment$app_productionRelease.BrokenBikeFragmentSubcomponent.class)
public abstract class FragmentModule_BrokenBikeFragment$app_productionRelease {
  /**
   * Represents injection of {@link BrokenBikeFragment}.
   */
  @Subcomponent
  public interface BrokenBikeFragmentSubcomponent extends AndroidInjector<BrokenBikeFragment> {
    /**
     * Dagger creates the BrokenBikeFragment subcomponent through this factory when the fragment is
     * injected.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<BrokenBikeFragment> {
    }
  }
}
