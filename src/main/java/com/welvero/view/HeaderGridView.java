/*
 * setNumColumns records the column count. addHeaderView wraps each header in a FrameLayout that
 * measures to the grid's inner width. setAdapter wraps the caller's adapter in HeaderAdapter,
 * which puts headers.size() * columns cells ahead of the items and shifts every item position by
 * that many. Headers added after setAdapter raise no change notice, so the grid picks them up only
 * on its next refresh.
 */
package com.welvero.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows header views above its items, each across all columns, scrolling with
 * them. Each header takes one row: its first cell holds the header at the grid's full width and
 * the other cells of the row are empty spacers of the header's height.
 */
public class HeaderGridView extends GridView {

    /**
     * At least 1 (an auto-fit request counts as one column). No initializer: GridView's
     * constructor sets it through setNumColumns before field initializers would run.
     */
    private int columns;
    private List<FrameLayout> headers = new ArrayList<>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // For example 3 gives 3, while GridView's auto-fit value (-1) or 0 gives 1.
        columns = Math.max(numColumns, 1);
        super.setNumColumns(numColumns);
    }

    /**
     * Call before setAdapter.
     */
    public void addHeaderView(View v) {
        FrameLayout holder = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The holder measures its child at the grid's measured width minus its padding,
                // not at the cell width the grid passes, so the header spans every column; the
                // width is the one left by the grid's current measure pass.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        holder.addView(v);
        headers.add(holder);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter passed in is wrapped, so GridView only ever works with header-shifted
        // positions.
        super.setAdapter(new HeaderAdapter(adapter));
    }

    private class HeaderAdapter implements ListAdapter {
        private ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // With 2 headers and 3 columns this gives 6 leading cells, so the wrapped adapter's
            // item 0 sits at position 6.
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells carry no item, and getItemId gives them -1.
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // position / columns picks the header's row: with 3 columns, position 4 falls in
            // header 1, and 4 % 3 = 1 makes it a spacer.
            final FrameLayout holder = headers.get(position / columns);
            // The first cell returns the same holder instance on every call instead of
            // convertView, so a header view keeps its state.
            if (position % columns == 0) {
                return holder;
            }
            // A fresh spacer takes the holder's measured height, so the whole row is as tall as
            // the header; being INVISIBLE, it draws nothing.
            View spacer = new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), holder.getMeasuredHeight());
                }
            };
            spacer.setVisibility(INVISIBLE);
            return spacer;
        }

        @Override
        public int getItemViewType(int position) {
            // ITEM_VIEW_TYPE_IGNORE keeps holders and spacers out of the grid's recycler, so they
            // never return as convertView for an item.
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so the answer has to be false.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells can never be tapped or selected; item cells keep their own enabled
            // state.
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its notifyDataSetChanged refreshes the grid.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
