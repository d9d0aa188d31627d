/*
 * Handles a getAccessToken request for a given refresh token through the Firebase auth API. The
 * constructor rejects an empty token and wraps it in a request. zzb wraps a GetAccessTokenCall for
 * this task in a TaskApiCall. execute completes the stored token state, passes it to the callback
 * and sets the result from it.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth_api.zzkk;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.api.internal.zzek;
import com.google.firebase.auth.internal.zzaz;
import com.google.firebase.auth.internal.zzf;

@VisibleForTesting
public final class GetAccessTokenTask extends AuthApiTask<GetTokenResult, zzf> {
    public final zzkk request;

    public GetAccessTokenTask(String str) {
        super(1);
        // checkNotEmpty throws for a null or empty string, so request always holds a non-empty
        // token.
        Preconditions.checkNotEmpty(str, "refresh token cannot be null");
        this.request = new zzkk(str);
    }

    @Override
    public final TaskApiCall<zzek, GetTokenResult> zzb() {
        return TaskApiCall.builder().run(new GetAccessTokenCall(this)).build();
    }

    @Override
    public final String zza() {
        return "getAccessToken";
    }

    @Override
    public final void execute() {
        // Keep the existing refresh token if the stored token state has none
        if (TextUtils.isEmpty(this.tokenState.zzb())) {
            this.tokenState.zzb(this.request.zza());
        }
        // The refresh token is filled in before this call, so the callback never receives a token
        // state whose refresh token is empty.
        callback.zza(this.tokenState, this.user);
        setResult(zzaz.zza(this.tokenState.zzc()));
    }
}
