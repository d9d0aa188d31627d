/*
 * Provider that hands out the PaymentFragment subcomponent factory. Each factory belongs to the
 * application component stored by the constructor.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_PaymentFragment$app_productionRelease;

public class PaymentFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_PaymentFragment$app_productionRelease.PaymentFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public PaymentFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_PaymentFragment$app_productionRelease.PaymentFragmentSubcomponent.Factory get() {
        // The factory is an inner instance of component, so component must not be null. A new one
        // is created on every call.
        return component.new PaymentFragmentSubcomponentFactoryImpl(null);
    }
}
