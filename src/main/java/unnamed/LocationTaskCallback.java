/*
 * Completes a Play services task from a location-service callback: the stored TaskCompletionSource
 * gets TRUE on status code zero, otherwise an ApiException.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.internal.location.zzac;
import com.google.android.gms.internal.location.zzah;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationTaskCallback extends zzah {
  public final TaskCompletionSource taskSource;

  public LocationTaskCallback(TaskCompletionSource source) {
    taskSource = source;
  }

  @Override
  public final void a_() {}

  @Override
  public final void zza(zzac response) {
    Status status = response.getStatus();
    // A null status still fails the task, using a locally built status with code 8 and a message.
    if (status == null) {
      taskSource.trySetException(new ApiException(new Status(8, "Got null status from location service")));
      return;
    }
    if (status.getStatusCode() == 0) {
      taskSource.setResult(Boolean.TRUE);
      return;
    }
    // trySetException leaves an already completed task untouched, while setResult above throws if
    // the task is already done.
    taskSource.trySetException(ApiExceptionUtil.fromStatus(status));
  }
}
