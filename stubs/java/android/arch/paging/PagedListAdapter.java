// Stand-in for android.arch.paging's PagedListAdapter (the library is not served): a RecyclerView adapter over the current PagedList.
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Shows the submitted PagedList; a new list is diffed against the old one with the item callback,
 * pages loaded later are announced as insertions, and getItem asks the list to load around the
 * position shown.
 */
public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> currentList;

    private final PagedList.Callback insertCallback = new PagedList.Callback() {
        @Override
        void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    /** Must be called on the main thread. */
    public void submitList(PagedList<T> pagedList) {
        if (pagedList == currentList) {
            return;
        }
        PagedList<T> previous = currentList;
        if (previous != null) {
            previous.removeWeakCallback(insertCallback);
        }
        if (pagedList == null) {
            int removed = previous.size();
            currentList = null;
            notifyItemRangeRemoved(0, removed);
            return;
        }
        if (previous == null) {
            currentList = pagedList;
            pagedList.addWeakCallback(insertCallback);
            notifyItemRangeInserted(0, pagedList.size());
            return;
        }
        final List<T> oldItems = previous.snapshot();
        final List<T> newItems = pagedList.snapshot();
        // The diff runs synchronously on the calling thread in this stub, and the updates are
        // dispatched before submitList returns. The library's PagedListAdapter computes the diff
        // on a background executor and applies it later on the main thread.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                T a = oldItems.get(oldPosition);
                T b = newItems.get(newPosition);
                return a == b || (a != null && b != null && diffCallback.areItemsTheSame(a, b));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                T a = oldItems.get(oldPosition);
                T b = newItems.get(newPosition);
                return a == b || (a != null && b != null && diffCallback.areContentsTheSame(a, b));
            }

            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                T a = oldItems.get(oldPosition);
                T b = newItems.get(newPosition);
                return a == null || b == null ? null : diffCallback.getChangePayload(a, b);
            }
        });
        currentList = pagedList;
        pagedList.addWeakCallback(insertCallback);
        result.dispatchUpdatesTo(this);
    }

    protected T getItem(int position) {
        if (currentList == null) {
            throw new IndexOutOfBoundsException("Item count is zero, getItem() call is invalid");
        }
        currentList.loadAround(position);
        return currentList.get(position);
    }

    @Override
    public int getItemCount() {
        return currentList == null ? 0 : currentList.size();
    }
}
