/*
 * Supplies the TrackingService subcomponent factory. Each factory is built as an inner object of
 * the stored application component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.AndroidServiceModule_ProvideTrackingService;

public class TrackingServiceSubcomponentFactoryProvider implements Provider<AndroidServiceModule_ProvideTrackingService.TrackingServiceSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public TrackingServiceSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public AndroidServiceModule_ProvideTrackingService.TrackingServiceSubcomponent.Factory get() {
        // Throws NullPointerException if component is null, since that is the outer instance. Each
        // call builds a new factory.
        return component.new TrackingServiceSubcomponentFactoryImpl(null);
    }
}
