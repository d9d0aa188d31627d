/*
 * Provides the ProblemReportFragment subcomponent factory. Every factory it returns is tied to the
 * one application component passed to the constructor.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_ProblemReportFragment$app_productionRelease;

public class ProblemReportFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_ProblemReportFragment$app_productionRelease.ProblemReportFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public ProblemReportFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_ProblemReportFragment$app_productionRelease.ProblemReportFragmentSubcomponent.Factory get() {
        // An inner-class instance of component, so a null component throws NullPointerException
        // here. Repeated calls produce distinct factories.
        return component.new ProblemReportFragmentSubcomponentFactoryImpl(null);
    }
}
