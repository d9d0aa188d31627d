// Stands in for the Devino push SDK's DevinoSdkPushService (the SDK is not served): the Firebase
// messaging service it extends, with no Devino handling of its own.
package com.devinotele.devinosdk.sdk;

import com.google.firebase.messaging.FirebaseMessagingService;

public class DevinoSdkPushService extends FirebaseMessagingService {
}
