/*
 * Relays auth token changes to the repo: each callback logs a debug message through repo.j and
 * asks repo.c to refresh, passing the new token when one is given.
 */
package unnamed;

import com.google.firebase.database.core.AuthTokenProvider;
import com.google.firebase.database.core.Repo;

public class RepoAuthTokenListener implements AuthTokenProvider.TokenChangeListener {

    public final Repo repo;

    public RepoAuthTokenListener(Repo repo) {
        this.repo = repo;
    }

    @Override
    public void onTokenChange() {
        repo.j.debug("Auth token changed, triggering auth token refresh");
        repo.c.refreshAuthToken();
    }

    @Override
    public void onTokenChange(String token) {
        repo.j.debug("Auth token changed, triggering auth token refresh");
        repo.c.refreshAuthToken(token);
    }
}
