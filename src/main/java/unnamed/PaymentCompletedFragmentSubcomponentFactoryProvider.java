/*
 * Implements Provider for the PaymentCompletedFragment subcomponent factory. Each get() builds
 * that factory from the one application component held since construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_PaymentCompletedFragment$app_productionRelease;

public class PaymentCompletedFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_PaymentCompletedFragment$app_productionRelease.PaymentCompletedFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public PaymentCompletedFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_PaymentCompletedFragment$app_productionRelease.PaymentCompletedFragmentSubcomponent.Factory get() {
        // Creating an inner class needs a non-null outer instance, so a null component throws
        // NullPointerException at this point. Each call builds a separate factory, and none is
        // reused.
        return component.new PaymentCompletedFragmentSubcomponentFactoryImpl(null);
    }
}
