// Stands in for Stetho (com.facebook.stetho, not served), the DEV builds' debug bridge to Chrome
// DevTools: the calls compile and do nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    private Stetho() {
    }

    public static InitializerBuilder newInitializerBuilder(Context context) {
        return new InitializerBuilder();
    }

    public static InspectorModulesProvider defaultInspectorModulesProvider(Context context) {
        return new InspectorModulesProvider();
    }

    public static DumperPluginsProvider defaultDumperPluginsProvider(Context context) {
        return new DumperPluginsProvider();
    }

    /**
     * The initializer is ignored, so enableWebKitInspector and enableDumpapp have no effect,
     * whereas the library starts its DevTools inspector and dumpapp servers here.
     */
    public static void initialize(Initializer initializer) {
    }

    public static class InspectorModulesProvider {
        private InspectorModulesProvider() {
        }
    }

    public static class DumperPluginsProvider {
        private DumperPluginsProvider() {
        }
    }

    public static class Initializer {
        private Initializer() {
        }
    }

    public static class InitializerBuilder {
        private InitializerBuilder() {
        }

        public InitializerBuilder enableWebKitInspector(InspectorModulesProvider provider) {
            return this;
        }

        public InitializerBuilder enableDumpapp(DumperPluginsProvider provider) {
            return this;
        }

        public Initializer build() {
            return new Initializer();
        }
    }
}
