// Stand-in for the support library's RecyclerView: a GridLayout that makes, binds and adds one
// view holder per adapter item, with no recycling or scrolling.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridLayout {
    private final List<OnChildAttachStateChangeListener> attachListeners = new ArrayList<>();
    private boolean hasFixedSize;
    private boolean layoutFrozen;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public void setLayoutFrozen(boolean layoutFrozen) {
        this.layoutFrozen = layoutFrozen;
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        setColumnCount(layoutManager.spanCount);
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        attachListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    /**
     * Adds a view for every item in one posted pass and never recycles or detaches them. The
     * support library's RecyclerView instead creates and binds only the views its layout manager
     * lays out.
     */
    public <VH extends ViewHolder> void setAdapter(final Adapter<VH> adapter) {
        removeAllViews();
        post(new Runnable() {
            @Override
            public void run() {
                for (int position = 0; position < adapter.getItemCount(); position++) {
                    VH holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                    adapter.onBindViewHolder(holder, position);
                    addView(holder.itemView);
                    for (OnChildAttachStateChangeListener listener : attachListeners) {
                        listener.onChildViewAttachedToWindow(holder.itemView);
                    }
                }
            }
        });
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }
}
