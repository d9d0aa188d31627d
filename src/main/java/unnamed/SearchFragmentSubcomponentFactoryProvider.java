/*
 * Each get call returns a new search fragment subcomponent factory, created as an inner instance
 * of the stored application component with a null argument.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;

public class SearchFragmentSubcomponentFactoryProvider implements Provider {
    public final DaggerAndroidApplicationComponent component;

    public SearchFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SearchFragmentSubcomponentFactoryImpl(null);
    }
}
