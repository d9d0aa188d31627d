/*
 * Runs a reload through the Firebase auth API: zzb wraps a ReloadCall for this task in a
 * TaskApiCall. execute builds a user from the app and account info and passes it to the callback
 * with the unchanged token state.
 */
package unnamed;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.firebase.auth.api.internal.zzaz;
import com.google.firebase.auth.api.internal.zzek;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzx;

@VisibleForTesting
public final class ReloadUserTask extends AuthApiTask<Void, zzf> {
    public ReloadUserTask() {
        super(2);
    }

    @Override
    public final TaskApiCall<zzek, Void> zzb() {
        return TaskApiCall.builder().run(new ReloadCall(this)).build();
    }

    @Override
    public final String zza() {
        return "reload";
    }

    @Override
    public final void execute() {
        zzx updatedUser = zzaz.c(this.app, this.accountInfo);
        callback.zza(this.tokenState, updatedUser);
        // A Void task can only complete with null.
        setResult(null);
    }
}
