/*
 * Binds each Goods of the shared list into a grid cell. getView reuses the recycled cell when one
 * is given, loads the image with Glide, sets the name and the "¥:"-prefixed price, and puts a
 * click on the ll_item container that opens JSActivity on the goods page built from the id.
 * getCount and getItem read the list live, so the grid shows its current contents on the next
 * layout.
 */
package com.welvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvero.bean.Goods;
import com.welvero.ulink.R;
import com.welvero.utils.ULinkUtils;

import java.util.List;

/**
 * Goods grid over item_gridview: image, name and promotion price, and a tap opens the goods page.
 * The list is held by reference, so callers add to it and call notifyDataSetChanged.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Goods> datas;

    public GridViewAdapter(Context context, List<Goods> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever goods are inserted or removed ahead
        // of a position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the parent without attaching applies item_gridview's layout params,
        // while the grid adds the cell itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, parent, false);
        }
        final Goods data = datas.get(position);
        Glide.with(context).load(data.getGoods_image()).into((ImageView) convertView.findViewById(R.id.iv_goods_image));
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(data.getGoods_name());
        ((TextView) convertView.findViewById(R.id.tv_goods_prices)).setText("¥:" + data.getGoods_promotion_price());
        // The listener is set again on every bind, so a recycled cell opens the goods at its
        // current position rather than the one it showed before; for goods id 17 the url is
        // goods_url + "17" + "&footer=app".
        convertView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ULinkUtils.gotoJSActivity(context, ULinkUtils.goods_url + data.getGoods_id() + ULinkUtils.footer_url);
            }
        });
        return convertView;
    }
}
