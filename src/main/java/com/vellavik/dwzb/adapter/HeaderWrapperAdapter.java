/*
 * Wraps another RecyclerView adapter, placing header views before its items and footer views after
 * them. Positions from 0 up to headerCount are headers, the next innerCount positions map to inner
 * shifted by headerCount, and the rest are footers. Each header or footer has its own view type
 * key in a SparseArrayCompat. onCreateViewHolder uses that key to wrap the stored view, and every
 * other type goes to inner. On attach, a grid span lookup makes headers and footers span the full
 * row.
 */
package com.vellavik.dwzb.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 为 RecyclerView 添加头部和尾部的包装 Adapter
 * @param <T>
 */
public class HeaderWrapperAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys are view types and values are the views shown for them.
     */
    private SparseArrayCompat<View> headers = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    /**
     * Every counting and mapping method reads inner, so it must be set before the adapter is used.
     */
    private RecyclerView.Adapter inner;

    public HeaderWrapperAdapter() {
    }

    public HeaderWrapperAdapter(RecyclerView.Adapter adapter) {
        this.inner = adapter;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer keys are checked first, so view types from inner must not reuse those
        // keys or its rows would receive a header view.
        if (headers.get(viewType) != null) {
            return SparseViewHolder.create(parent.getContext(), headers.get(viewType));
        } else if (footers.get(viewType) != null) {
            return SparseViewHolder.create(parent.getContext(), footers.get(viewType));
        } else {
            return inner.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // This relies on SparseArrayCompat keeping keys sorted in ascending order. addHeader
            // adds keys in increasing order, so index i is the i-th header added.
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            // For example, with 2 headers and 5 inner items, position 7 maps to footer index 0.
            return footers.keyAt(position - headerCount() - innerCount());
        }
        // For example, with 2 headers, position 3 is inner position 1.
        return inner.getItemViewType(position - headerCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Header and footer holders already wrap their finished view, so there is nothing to
            // bind.
            return;
        } else {
            inner.onBindViewHolder(holder, position - headerCount());
        }
    }

    @Override
    public int getItemCount() {
        return headerCount() + innerCount() + footerCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Grid layouts give every header or footer the full span count, and other positions keep
        // the span the previous lookup gave.
        setupSpan(inner, recyclerView, new SpanSizeProvider() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldSizeLookup, int position) {
                int vt = getItemViewType(position);
                if (headers.get(vt) != null) {
                    return layoutManager.getSpanCount();
                } else if (footers.get(vt) != null) {
                    return layoutManager.getSpanCount();
                }
                // With no earlier lookup, an inner item takes one span.
                return oldSizeLookup != null ? oldSizeLookup.getSpanSize(position) : 1;
            }
        });
    }

    public void setupSpan(final RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeProvider provider) {
        // inner is attached first, so any lookup it installs is the one captured as old and
        // delegated to.
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) lm;
            // The lookup is replaced only for GridLayoutManager, and other layout managers are
            // left as they are.
            final GridLayoutManager.SpanSizeLookup old = glm.getSpanSizeLookup();
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return provider.getSpanSize(glm, old, position);
                }
            });
            glm.setSpanCount(glm.getSpanCount());
        }

    }

    private boolean isHeaderPosition(int position) {
        return position < headerCount();
    }

    private boolean isFooterPosition(int position) {
        // For example, with 2 headers and 5 inner items, every position from 7 upward is a footer.
        return position >= headerCount() + innerCount();
    }

    private int headerCount() {
        return headers.size();
    }

    private int footerCount() {
        return footers.size();
    }

    private int innerCount() {
        return inner.getItemCount();
    }

    public interface SpanSizeProvider {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }


    public void addHeader(View v) {
        // Keys start at 100000 and grow with the header count: the first header gets 100000 and
        // the second 100001. This keeps keyAt order equal to the order headers were added.
        headers.put(100000 + headers.size(), v);
    }


}
