// Stands in for the Devino push SDK's DevinoLogsCallback (the SDK is not served); see DevinoSdk.
package com.devinotele.devinosdk.sdk;

public interface DevinoLogsCallback {
    void onMessageLogged(String message);
}
