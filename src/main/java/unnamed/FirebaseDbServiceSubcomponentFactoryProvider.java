/*
 * Supplies FirebaseDBServiceSubcomponent.Factory objects for the service module, each created as
 * an inner instance of the component held since construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.AndroidServiceModule_ProvideFirebaseDBService;

public class FirebaseDbServiceSubcomponentFactoryProvider implements Provider<AndroidServiceModule_ProvideFirebaseDBService.FirebaseDBServiceSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public FirebaseDbServiceSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public AndroidServiceModule_ProvideFirebaseDBService.FirebaseDBServiceSubcomponent.Factory get() {
        // Every call returns a newly built factory tied to the stored component; none is reused.
        return component.new FirebaseDbServiceSubcomponentFactoryImpl(null);
    }
}
