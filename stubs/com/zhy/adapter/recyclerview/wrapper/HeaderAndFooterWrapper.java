// Stand-in for com.zhy:base-rvadapter, which no registry here serves: written from this app's
// callers, on the support library's RecyclerView.
package com.zhy.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added header views, in order, above the wrapped adapter's items.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i has view type HEADER_TYPE + i, above any type the wrapped adapter uses.
     */
    private static final int HEADER_TYPE = 100000;

    private RecyclerView.Adapter innerAdapter;
    private List<View> headerViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    /**
     * Header rows keep a span of one in this stub, whereas the library's wrapper makes them fill a
     * GridLayoutManager's whole row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_TYPE + position;
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE) {
            return new ViewHolder(headerViews.get(viewType - HEADER_TYPE));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headerViews.size()) {
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }
}
