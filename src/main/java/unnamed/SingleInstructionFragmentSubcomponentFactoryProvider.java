/*
 * Provides the SingleInstructionFragment subcomponent factory. Each factory is built as an inner
 * instance of the application component passed at construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_SingleInstructionFragment$app_productionRelease;

public class SingleInstructionFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_SingleInstructionFragment$app_productionRelease.SingleInstructionFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public SingleInstructionFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_SingleInstructionFragment$app_productionRelease.SingleInstructionFragmentSubcomponent.Factory get() {
        // component serves as the outer instance, so it must be non-null, otherwise this throws
        // NullPointerException. A new factory comes back from every call.
        return component.new SingleInstructionFragmentSubcomponentFactoryImpl(null);
    }
}
