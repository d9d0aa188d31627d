package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.CommonWebFragment;

/**
 * Generated to provide injection for {@link CommonWebFragment} to dagger android
 */
@dagger.Module(subcomponents = FragmentModule_CommonWebFragment$app_productionRelease.CommonWebFragmentSubcomponent.class)
public abstract class FragmentModule_CommonWebFragment$app_productionRelease {
  /**
   * Represents injection of {@link CommonWebFragment}.
   */
  @Subcomponent
  public interface CommonWebFragmentSubcomponent extends AndroidInjector<CommonWebFragment> {
    /**
     * Dagger builds the CommonWebFragment subcomponent through this factory during injection.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<CommonWebFragment> {
    }
  }
}
