// Stands in for androidx.recyclerview:recyclerview-selection's StorageStrategy (not served at any
// version). The stand-in keeps the selection in memory only, so this just names the key type.
package androidx.recyclerview.selection;

public class StorageStrategy<K> {
    private final Class<K> type;

    private StorageStrategy(Class<K> type) {
        this.type = type;
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>(Long.class);
    }
}
