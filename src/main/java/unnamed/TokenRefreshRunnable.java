/*
 * Runnable that calls getToken on field c, reached through the given messager's this$0 reference.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class TokenRefreshRunnable implements Runnable {
    public final FirebaseMessaging.a messager;

    @Override
    public final void run() {
        this.messager.this$0.c.getToken();
    }

    public TokenRefreshRunnable(FirebaseMessaging.a messager) {
        this.messager = messager;
    }
}
