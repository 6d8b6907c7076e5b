/*
 * Gives WebTabFragment the category page url, and passes the page's backMain bridge call on to the
 * host activity, which onAttach requires to implement OnMainListener2.
 */
package com.welvero.fragment;

import android.content.Context;

import com.welvero.utils.ULinkUtils;

/**
 * Tab 2: the shop's category page.
 */
public class Fragment2 extends WebTabFragment {

    private OnMainListener2 onMainListener2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting at attach time fails at once with the context's name, rather than later when the
        // page first calls backMain.
        try {
            onMainListener2 = (OnMainListener2) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentListener");
        }
    }

    @Override
    String getUrl() {
        return ULinkUtils.category_url;
    }

    @Override
    void backMain() {
        onMainListener2.OnMainListener2();
    }

    public interface OnMainListener2 {
        void OnMainListener2();
    }
}
