/*
 * Banner pager adapter for the rollviewpager library. Each page is a newly inflated item_roll view
 * whose ImageView gets the image of the ADV at that position through Glide, and the page count is
 * the list's current size.
 */
package com.welvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.welvero.bean.ADV;
import com.welvero.ulink.R;

import java.util.List;

public class TestNormalAdapter extends StaticPagerAdapter {
    private Context context;
    private List<ADV> datas;

    public TestNormalAdapter(Context context, List<ADV> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_roll, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_roll);
        // position must be below datas.size(). Glide loads the image asynchronously and sets it on
        // this ImageView when it arrives, so the page is returned before the image shows.
        Glide.with(context).load(datas.get(position).getImage()).into(imageView);
        return view;

    }

    @Override
    public int getCount() {
        return datas.size();
    }
}
