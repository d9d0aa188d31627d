// Stands in for androidx.recyclerview:recyclerview-selection's ItemKeyProvider (not served at any
// version); see SelectionTracker.
package androidx.recyclerview.selection;

public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    protected ItemKeyProvider(int scope) {
        // Any scope is accepted here, unlike the library, which throws on other values.
        this.scope = scope;
    }

    public abstract K getKey(int position);

    /** The adapter position of the key, or RecyclerView.NO_POSITION where it is not known. */
    public abstract int getPosition(K key);
}
