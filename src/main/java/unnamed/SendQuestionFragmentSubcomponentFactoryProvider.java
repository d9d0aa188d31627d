/*
 * Provider for the SendQuestionFragment subcomponent factory. Each factory is built from the
 * stored application component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_SendQuestionFragment$app_productionRelease;

public class SendQuestionFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_SendQuestionFragment$app_productionRelease.SendQuestionFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public SendQuestionFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_SendQuestionFragment$app_productionRelease.SendQuestionFragmentSubcomponent.Factory get() {
        // Inner-class creation needs a non-null component, or NullPointerException is thrown. Each
        // get() builds a new factory rather than reusing one.
        return component.new SendQuestionFragmentSubcomponentFactoryImpl(null);
    }
}
