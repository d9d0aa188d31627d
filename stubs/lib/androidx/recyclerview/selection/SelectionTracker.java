// Stands in for androidx.recyclerview:recyclerview-selection's SelectionTracker (not served at any
// version): a small working tracker. A tap on a row (a touch that goes up within the touch slop of
// where it went down) toggles the row's key when the row's ItemDetails says the tap is in its
// selection hotspot or something is already selected, as the library does; observers are told and
// the row is rebound. No long-press, drag or band selection, and the selection is not saved.
package androidx.recyclerview.selection;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectionTracker<K> {
    private static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final SelectionPredicate<K> predicate;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    private SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                             ItemDetailsLookup<K> detailsLookup, SelectionPredicate<K> predicate) {
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.predicate = predicate;
        recyclerView.addOnItemTouchListener(new TapListener(detailsLookup));
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    /** The live selection. */
    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return selection.contains(key);
    }

    public boolean select(K key) {
        if (selection.contains(key) || !predicate.canSetStateForKey(key, true)) {
            return false;
        }
        if (!predicate.canSelectMultiple()) {
            for (K selected : new ArrayList<>(selection.keys)) {
                selection.keys.remove(selected);
                onItemStateChanged(selected, false);
            }
        }
        selection.keys.add(key);
        onItemStateChanged(key, true);
        onSelectionChanged();
        return true;
    }

    public boolean deselect(K key) {
        if (!selection.contains(key) || !predicate.canSetStateForKey(key, false)) {
            return false;
        }
        selection.keys.remove(key);
        onItemStateChanged(key, false);
        onSelectionChanged();
        return true;
    }

    private void onItemStateChanged(K key, boolean selected) {
        int position = keyProvider.getPosition(key);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
        }
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onItemStateChanged(key, selected);
        }
    }

    private void onSelectionChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
    }

    private class TapListener extends RecyclerView.SimpleOnItemTouchListener {
        private final ItemDetailsLookup<K> detailsLookup;
        private final int touchSlop;
        private boolean isDown;
        private float downX;
        private float downY;

        TapListener(ItemDetailsLookup<K> detailsLookup) {
            this.detailsLookup = detailsLookup;
            this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    isDown = true;
                    downX = e.getX();
                    downY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(e.getX() - downX) > touchSlop || Math.abs(e.getY() - downY) > touchSlop) {
                        isDown = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isDown) {
                        onTap(e);
                    }
                    isDown = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isDown = false;
                    break;
                default:
                    break;
            }
            // Never consumes the touch: the rows' own clicks and scrolling go on as usual.
            return false;
        }

        private void onTap(MotionEvent e) {
            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
            if (details == null || details.getSelectionKey() == null) {
                return;
            }
            K key = details.getSelectionKey();
            if (!hasSelection() && !details.inSelectionHotspot(e)) {
                return;
            }
            if (isSelected(key)) {
                deselect(key);
            } else if (predicate.canSetStateAtPosition(details.getPosition(), true)) {
                select(key);
            }
        }
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = SelectionPredicates.createSelectAnything();

        /**
         * The selection id and the storage strategy are ignored, and no argument is checked here,
         * whereas the library's Builder rejects a null or blank selection id and null
         * collaborators.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(recyclerView, keyProvider, detailsLookup, predicate);
        }
    }

    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionChanged() {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }
}
