/*
 * Abstract base for SafetyNet calls on Play services' ApiMethodImpl, binding each instance to
 * SafetyNet.API and the supplied GoogleApiClient.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.safetynet.zzx;
import com.google.android.gms.safetynet.SafetyNet;

public abstract class SafetyNetApiMethod<R extends Result> extends BaseImplementation.ApiMethodImpl<R, zzx> {

    public SafetyNetApiMethod(GoogleApiClient googleApiClient) {
        super(SafetyNet.API, googleApiClient);
    }
}
