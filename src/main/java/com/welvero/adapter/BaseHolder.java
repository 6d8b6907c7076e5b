/*
 * Generic RecyclerView holder that inflates the given layout into the parent without attaching it,
 * since RecyclerView attaches holder views itself; refreshData is an empty binding hook for an
 * item and its position.
 */
package com.welvero.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(int id, ViewGroup parent, int view_type) {
        super(LayoutInflater.from(parent.getContext()).inflate(id, parent, false));
    }

    public void refreshData(T data, int position) {

    }
}
