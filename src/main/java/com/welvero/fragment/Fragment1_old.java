/*
 * Builds a home screen in which a header scrolls above a grid of goods and fills both from one
 * JSON request. The header holds a banner carousel, eight icon buttons, a scrolling text marquee
 * and a time-limited block. onCreateView binds the views and click targets, then onActivityCreated
 * enqueues the request. Its callback moves to the UI thread and decodes the "datas" array by
 * position, not by key. adv_datas and goods_datas are shared with the adapters and changed in
 * place, and onAttach requires the host activity to implement OnMainListener1.
 */
package com.welvero.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.welvero.adapter.GridViewAdapter;
import com.welvero.bean.ADV;
import com.welvero.bean.Goods;
import com.welvero.bean.Home4;
import com.welvero.ulink.R;
import com.welvero.utils.ULinkUtils;
import com.welvero.view.HeaderGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment1_old extends Fragment implements View.OnClickListener {
    /**
     * Host activity, set in onAttach; it receives the search box click.
     */
    private OnMainListener1 onMainListener1;

    private EditText et_title_search;
    private ImageView iv_title_message;//顶部导航

    /**
     * Header inflated separately and placed into the grid as a header, so it scrolls along with
     * the goods.
     */
    private View headView;
    private HeaderGridView gridView;
    private RollPagerView mRollViewPager;
    private ImageView iv1;

    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;
    private ImageView iv7;
    private ImageView iv8;

    private MarqueeView marqueeView;
    /**
     * Text lines for the marquee; the field outlives the fragment's view, so initView clears it
     * before adding lines again.
     */
    private List<String> info = new ArrayList<String>();

    private GridViewAdapter gridViewAdapter;
    /**
     * Read by each TestNormalAdapter; cleared and refilled in place whenever index 0 is parsed.
     */
    private List<ADV> adv_datas;
    /**
     * The same instance backs gridViewAdapter, so the parser only ever appends to it.
     */
    private List<Goods> goods_datas;
    private TextView tv_time_goods_name;
    private TextView tv_new_goods_name;
    private ImageView time_goods_iv1;
    private ImageView time_goods_iv2;
    private ImageView time_goods_iv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.activity_first, null);
        // Must come before initOnClick, which sets listeners on the fields assigned here.
        initView(view);
        initOnClick();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Started once the views are bound, so the callback can fill them directly.
        initOkhttp();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails at attach time, and the message
            // names it through toString.
            onMainListener1 = (OnMainListener1) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentListener");
        }

    }

    private void initView(View view) {
        et_title_search = (EditText) view.findViewById(R.id.et_title_search);
        iv_title_message = (ImageView) view.findViewById(R.id.iv_title_message);//顶部导航


        // Uses headview_old, which supplies the eight icons, the marquee and the promo views
        // looked up below.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_old, null);
        mRollViewPager = (RollPagerView) headView.findViewById(R.id.roll_view_pager);
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(2000);
        //设置切换动画时长
        mRollViewPager.setAnimationDurtion(500);
        //设置圆点指示器颜色
        mRollViewPager.setHintView(new ColorPointHintView(getActivity(), Color.WHITE, Color.GRAY));

        iv1 = (ImageView) headView.findViewById(R.id.iv1);
        iv2 = (ImageView) headView.findViewById(R.id.iv2);
        iv3 = (ImageView) headView.findViewById(R.id.iv3);
        iv4 = (ImageView) headView.findViewById(R.id.iv4);

        iv5 = (ImageView) headView.findViewById(R.id.iv5);
        iv6 = (ImageView) headView.findViewById(R.id.iv6);
        iv7 = (ImageView) headView.findViewById(R.id.iv7);
        iv8 = (ImageView) headView.findViewById(R.id.iv8);

        adv_datas = new ArrayList<>();
        goods_datas = new ArrayList<>();
        marqueeView = (MarqueeView) headView.findViewById(R.id.marqueeView);
        // Clearing first keeps the marquee at six lines when the view is created again on the same
        // fragment instance.
        info.clear();
        info.add("星禾商城！");
        info.add("星禾商城！");
        info.add("星禾商城！");
        info.add("星禾商城! ");
        info.add("星禾商城！");
        info.add("星禾商城！");
        // startWithList hands the six lines to the marquee, which scrolls through them.
        marqueeView.startWithList(info);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {

            @Override
            public void onItemClick(int position, TextView textView) {

            }
        });

        time_goods_iv1 = (ImageView) headView.findViewById(R.id.time_goods_iv1);
        time_goods_iv2 = (ImageView) headView.findViewById(R.id.time_goods_iv2);
        time_goods_iv = (ImageView) headView.findViewById(R.id.time_goods_iv);

        // The adapter wraps goods_datas directly; the grid's header is added before the adapter is
        // set.
        gridViewAdapter = new GridViewAdapter(getActivity(), goods_datas);
        gridView = (HeaderGridView) view.findViewById(R.id.gridView_goods);
        gridView.addHeaderView(headView);
        gridView.setAdapter(gridViewAdapter);
        tv_time_goods_name = (TextView) headView.findViewById(R.id.tv_time_goods_name);
        tv_new_goods_name = (TextView) headView.findViewById(R.id.tv_new_goods_name);
    }

    private void initOkhttp() {
        // One GET is enqueued, so the callbacks below run on an OkHttp worker thread, not the UI
        // thread.
        OkHttpClient mOkHttpClient = ULinkUtils.getOkHttpClientInstance();
        final Request request = new Request.Builder()
                .url("http://www.mall.example/mobile/index.php?act=index")
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Once the fragment has detached, getActivity() is null and the failure is dropped
                // without a message.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return; // detached since this was posted
                            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read here, off the UI thread, and handed to the Runnable as a
                // final string.
                final String str = response.body().string();
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return; // detached since this was posted
                            // Any JSON or fastjson error lands in the catch and shows a single
                            // toast. Entries processed before the error keep their effect, but
                            // notifyDataSetChanged is skipped.
                            try {
                                if (str != null) {
                                    JSONObject obj = new JSONObject(str);
                                    // Only code 200 is decoded; any other value shows a toast and
                                    // changes nothing.
                                    if (obj.getInt("code") == 200) {
                                        JSONArray arr = obj.getJSONArray("datas");
                                        for (int i = 0; i < arr.length(); i++) {
                                            JSONObject obj1 = arr.getJSONObject(i);
                                            // Entries are decoded by index: 0 is banners, 1 is
                                            // goods, 2 is the promo block and 4 is more goods.
                                            // Index 3 and anything after 4 are ignored, so the
                                            // server must keep this order.
                                            if (i == 0) {
                                                // Example: if datas[0] has no adv_list,
                                                // getJSONObject throws, the catch shows a toast, and
                                                // no later index is read, the grid included.
                                                JSONArray arr2 = obj1.getJSONObject("adv_list").getJSONArray("item");
                                                List<ADV> data = JSON.parseArray(arr2.toString(), ADV.class);

                                                adv_datas.clear();
                                                // Clearing and refilling keeps the list object the
                                                // adapters hold.
                                                adv_datas.addAll(data);
                                                // A new adapter is set each time, so the pager
                                                // rebuilds its pages from the refreshed banners.
                                                mRollViewPager.setAdapter(new TestNormalAdapter(getActivity(), adv_datas));
                                            } else if (i == 1) {
                                                //新品推荐
                                                JSONObject obj2 = obj1.getJSONObject("goods");
                                                tv_new_goods_name.setText(obj2.getString("title"));
                                                JSONArray arr2 = obj2.getJSONArray("item");
                                                List<Goods> data = JSON.parseArray(arr2.toString(), Goods.class);
                                                // Goods from index 1 and index 4 add together: 4 and
                                                // 6 items give 10 tiles. The title at index 4
                                                // overwrites the title from index 1.
                                                goods_datas.addAll(data);
                                            } else if (i == 2) {
                                                JSONObject obj2 = obj1.getJSONObject("home4");
                                                tv_time_goods_name.setText(obj2.getString("title"));
                                                // Each of the rectangle1, rectangle2 and square
                                                // slots needs its _image, _type and _data keys. A
                                                // missing one throws and abandons the parse.
                                                Home4 rectangle1 = new Home4();
                                                rectangle1.setRectangle_image(obj2.getString("rectangle1_image"));
                                                rectangle1.setRectangle_type(obj2.getString("rectangle1_type"));
                                                rectangle1.setRectangle_data(obj2.getString("rectangle1_data"));

                                                Home4 rectangle2 = new Home4();
                                                rectangle2.setRectangle_image(obj2.getString("rectangle2_image"));
                                                rectangle2.setRectangle_type(obj2.getString("rectangle2_type"));
                                                rectangle2.setRectangle_data(obj2.getString("rectangle2_data"));

                                                Home4 square = new Home4();
                                                square.setRectangle_image(obj2.getString("square_image"));
                                                square.setRectangle_type(obj2.getString("square_type"));
                                                square.setRectangle_data(obj2.getString("square_data"));

                                                // The three promo images load straight from the JSON
                                                // URLs. The early return in run keeps getContext()
                                                // non-null here.
                                                Glide.with(getContext()).load(obj2.getString("rectangle1_image")).into(time_goods_iv1);
                                                Glide.with(getContext()).load(obj2.getString("rectangle2_image")).into(time_goods_iv2);
                                                Glide.with(getContext()).load(obj2.getString("square_image")).into(time_goods_iv);
                                            } else if (i == 4) {
                                                JSONObject obj2 = obj1.getJSONObject("goods");
                                                tv_new_goods_name.setText(obj2.getString("title"));
                                                JSONArray arr2 = obj2.getJSONArray("item");
                                                List<Goods> data = JSON.parseArray(arr2.toString(), Goods.class);
                                                goods_datas.addAll(data);
                                            }
                                        }
                                        // A single notify after the loop shows every goods item
                                        // appended during it.
                                        gridViewAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception x) {
                                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            }
        });
    }

    /**
     * Each view registered here reports to onClick below, which chooses the action by view id.
     */
    private void initOnClick() {
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);

        iv5.setOnClickListener(this);
        iv6.setOnClickListener(this);
        iv7.setOnClickListener(this);
        iv8.setOnClickListener(this);

        et_title_search.setOnClickListener(this);
        iv_title_message.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_message:
                // The message icon opens ULinkUtils.message_url through the shared JS activity
                // helper.
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.message_url);
                break;
            case R.id.et_title_search:
                // The search box acts as a button, and the host activity decides what happens
                // next.
                onMainListener1.OnMainListener11();
                break;
            case R.id.iv6:
                // iv6, iv7 and iv8 each open their own ULinkUtils URL through the same JS activity
                // helper.
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.order_url);
                break;
            case R.id.iv7:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.gold_url);
                break;
            case R.id.iv8:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.walk_url);
                break;
        }
    }

    /**
     * Contract the host activity must implement, enforced in onAttach.
     */
    public interface OnMainListener1 {
        void OnMainListener11();

        void OnMainListener12();
    }

    /**
     * Carousel adapter that keeps adv_datas by reference, so its count follows the list after each
     * refill.
     */
    private class TestNormalAdapter extends StaticPagerAdapter {
        private List<ADV> datas;
        private Context context;

        public TestNormalAdapter(Context context, List<ADV> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // A new page is inflated for each position, and Glide fills it from that ADV's
            // getImage() URL.
            View view = LayoutInflater.from(context).inflate(R.layout.item_roll, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_roll);
            Glide.with(context).load(datas.get(position).getImage()).into(imageView);
            return view;
        }

        @Override
        public int getCount() {
            // Zero banners leave the pager with no pages.
            return datas.size();
        }
    }
}
