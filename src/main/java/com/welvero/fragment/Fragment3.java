/*
 * Gives WebTabFragment the search page url, and turns the page's backMain bridge call into a call
 * on the host activity. onAttach checks that the host implements OnMainListener3.
 */
package com.welvero.fragment;

import android.content.Context;

import com.welvero.utils.ULinkUtils;

/**
 * Tab 3: the shop's search page, where the home search box leads.
 */
public class Fragment3 extends WebTabFragment {

    private OnMainListener3 onMainListener3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface is rejected when the fragment is attached, so backMain
        // never meets a null listener.
        try {
            onMainListener3 = (OnMainListener3) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentListener");
        }
    }

    @Override
    String getUrl() {
        return ULinkUtils.search_url;
    }

    @Override
    void backMain() {
        onMainListener3.OnMainListener3();
    }

    public interface OnMainListener3 {
        void OnMainListener3();
    }
}
