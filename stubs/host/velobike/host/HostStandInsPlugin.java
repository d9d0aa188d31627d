// Stands in for the phone being set up before the app starts: a Robolectric test environment
// plugin (listed in META-INF/services) that runs HostStandIns.setUpTest() inside the test's sandbox
// before Robolectric creates the manifest's Application, so the Application's Dagger graph already
// finds the AndroidCAStore, the backend replacement and the Maps renderer.
package velobike.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class HostStandInsPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        HostStandIns.setUpTest();
    }
}
