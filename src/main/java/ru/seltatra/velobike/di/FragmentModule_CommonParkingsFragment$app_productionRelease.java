package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.CommonParkingsFragment;

/**
 * Generated to provide injection for {@link CommonParkingsFragment} to dagger android
 */
@dagger.Module(subcomponents = FragmentModule_CommonParkingsFragment$app_productionRelease.CommonParkingsFragmentSubcomponent.class)
public abstract class FragmentModule_CommonParkingsFragment$app_productionRelease {
  /**
   * Represents injection of {@link CommonParkingsFragment}.
   */
  @Subcomponent
  public interface CommonParkingsFragmentSubcomponent extends AndroidInjector<CommonParkingsFragment> {
    /**
     * Factory that Dagger uses to build the CommonParkingsFragment subcomponent when injecting
     * that fragment.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<CommonParkingsFragment> {
    }
  }
}
