/*
 * Feeds a RecyclerView from a list: the layout that getItemLayoutId picks for a view type is
 * inflated and passed to createViewHolder, and each position's item goes to the holder's bindItem.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter over the list it is given: each row inflates getItemLayoutId and is bound by the
 * holder that createViewHolder makes.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    /**
     * Kept as the given reference, so changes the caller makes to this list are what the adapter
     * shows once notified.
     */
    private final List<T> data;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public abstract BaseViewHolder<T> createViewHolder(View itemView, int viewType);

    public abstract int getItemLayoutId(int viewType);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.bindItem(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so getItem is never called on it.
        return data == null ? 0 : data.size();
    }
}
