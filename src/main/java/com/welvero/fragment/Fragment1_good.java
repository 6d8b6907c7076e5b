/*
 * Builds a home screen in which a header scrolls above a grid of goods and fills both from one
 * JSON request. The header holds a banner carousel, four image buttons and a time-limited block
 * with three images. onCreateView binds the views and click targets, then onActivityCreated
 * enqueues the request. Its callback moves to the UI thread, walks the "datas" array and routes
 * each entry by the key it contains. adv_datas and goods_datas are shared with the carousel and
 * grid adapters and are changed in place, and onAttach requires the host activity to implement
 * OnMainListener1.
 */
package com.welvero.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.welvero.adapter.GridViewAdapter;
import com.welvero.bean.ADV;
import com.welvero.bean.Goods;
import com.welvero.bean.Home4;
import com.welvero.ulink.PhotoActivity;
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

public class Fragment1_good extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onAttach; a click on the search box is handed to it instead of being
     * handled in this fragment.
     */
    private OnMainListener1 onMainListener1;

    private EditText et_title_search;
    private ImageView iv_title_message;//顶部导航

    /**
     * Inflated on its own in initView and attached to the grid as a header, so the carousel and
     * promo block scroll together with the goods.
     */
    private View headView;
    private HeaderGridView gridView;
    private RollPagerView mRollViewPager;
    /**
     * The response handler makes this visible once at least one banner arrives; no code in this
     * class hides it again.
     */
    private RelativeLayout rl_rollPagerView;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;

    private GridViewAdapter gridViewAdapter;
    /**
     * The list every TestNormalAdapter reads; each banner entry clears and refills this same
     * instance rather than replacing it.
     */
    private List<ADV> adv_datas;
    /**
     * The same instance is handed to gridViewAdapter in initView; the parser only appends to it,
     * so the adapter keeps reading the list it was built with.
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
        // Inflated with a null parent, so the root layout's layout_* attributes are not resolved
        // against container.
        View view = inflater.inflate(R.layout.activity_first_old, null);
        // initView must run first, because initOnClick sets listeners on the fields it assigns.
        initView(view);
        initOnClick();
        return view;
    }

    /**
     * Shared by all four header image buttons; it opens the photo screen with no extras.
     */
    private void gotoPhotoActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PhotoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request starts only after onCreateView has bound every field, so the callback can
        // write straight into the views.
        initOkhttp();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Checked at attach time so that a host of the wrong type fails at once, not later at
            // the search click. The rethrown exception names the host through its toString.
            onMainListener1 = (OnMainListener1) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentListener");
        }

    }

    private void initView(View view) {
        et_title_search = (EditText) view.findViewById(R.id.et_title_search);
        iv_title_message = (ImageView) view.findViewById(R.id.iv_title_message);//顶部导航


        // Inflated with a null parent; it joins the view tree only through addHeaderView below.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview, null);
        rl_rollPagerView = (RelativeLayout) headView.findViewById(R.id.rl_rollPagerView);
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

        // Created before the grid adapter wraps goods_datas, so the adapter never receives null.
        adv_datas = new ArrayList<>();
        goods_datas = new ArrayList<>();

        time_goods_iv1 = (ImageView) headView.findViewById(R.id.time_goods_iv1);
        time_goods_iv2 = (ImageView) headView.findViewById(R.id.time_goods_iv2);
        time_goods_iv = (ImageView) headView.findViewById(R.id.time_goods_iv);


        gridViewAdapter = new GridViewAdapter(getActivity(), goods_datas);
        gridView = (HeaderGridView) view.findViewById(R.id.gridView_goods);
        gridView.addHeaderView(headView);
        gridView.setAdapter(gridViewAdapter);
        tv_time_goods_name = (TextView) headView.findViewById(R.id.tv_time_goods_name);
        tv_new_goods_name = (TextView) headView.findViewById(R.id.tv_new_goods_name);
    }

    private void initOkhttp() {
        // A single GET with no body is enqueued, so the network work runs on an OkHttp worker
        // thread, and both callbacks below also arrive on that thread.
        OkHttpClient mOkHttpClient = ULinkUtils.getOkHttpClientInstance();
        final Request request = new Request.Builder()
                .url("http://www.mall.example/mobile/index.php?act=index")
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After detach getActivity() returns null, and the failure is then dropped without
                // a message.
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
                // The body is read in full here on the worker thread, which keeps network I/O off
                // the UI thread. The string is captured as final for the Runnable. Success is
                // decided later from the JSON "code" field, whatever the HTTP status was.
                final String str = response.body().string();
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return; // detached since this was posted
                            // Any JSON or fastjson failure, including a missing key, falls into
                            // the catch and shows a single toast. Entries handled before the
                            // failure stay applied, but notifyDataSetChanged is skipped.
                            try {
                                if (str != null) {
                                    JSONObject obj = new JSONObject(str);
                                    // Only code 200 is processed; any other value shows a toast
                                    // and leaves the screen as it was.
                                    if (obj.getInt("code") == 200) {
                                        JSONArray arr = obj.getJSONArray("datas");
                                        // Entries are matched by key, not by position, so their
                                        // order in datas does not matter. An entry with none of
                                        // the keys is skipped, and one with several keys is
                                        // handled by the first matching branch only.
                                        for (int i = 0; i < arr.length(); i++) {
                                            JSONObject obj1 = arr.getJSONObject(i);
                                            if (obj1.has("adv_list")) {
                                                JSONArray arr2 = obj1.getJSONObject("adv_list").getJSONArray("item");
                                                // fastjson maps each element of "item" to an ADV by
                                                // property name.
                                                List<ADV> data = JSON.parseArray(arr2.toString(), ADV.class);

                                                // Clearing and then refilling keeps the list object
                                                // the adapters hold; a second adv_list entry
                                                // replaces the banners of the first.
                                                adv_datas.clear();
                                                adv_datas.addAll(data);
                                                if(data!=null&&data.size()>0){
                                                    rl_rollPagerView.setVisibility(View.VISIBLE);
                                                }
                                                // A fresh adapter is set for every banner entry, so
                                                // the pager rebuilds its pages from the refreshed
                                                // list.
                                                mRollViewPager.setAdapter(new TestNormalAdapter(getActivity(), adv_datas));
                                            }
                                            //新品推荐
                                            else if (obj1.has("goods")) {
                                                JSONObject obj2 = obj1.getJSONObject("goods");
                                                tv_new_goods_name.setText(obj2.getString("title"));
                                                JSONArray arr2 = obj2.getJSONArray("item");
                                                List<Goods> data = JSON.parseArray(arr2.toString(), Goods.class);
                                                // Goods pile up across entries: two goods entries
                                                // with 4 and 6 items leave 10 tiles. The title shown
                                                // is the one from the last goods entry.
                                                goods_datas.addAll(data);
                                            }
                                            //限时推荐
                                            else if (obj1.has("home4")) {
                                                JSONObject obj2 = obj1.getJSONObject("home4");
                                                tv_time_goods_name.setText(obj2.getString("title"));
                                                // Each of the three slots, rectangle1, rectangle2
                                                // and square, needs its _image, _type and _data
                                                // keys. Without one, getString throws and the rest
                                                // of the parse is abandoned.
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

                                                // Images load straight from the JSON URLs.
                                                // getContext() is non-null here because run returns
                                                // early once the fragment has detached.
                                                Glide.with(getContext()).load(obj2.getString("rectangle1_image")).into(time_goods_iv1);
                                                Glide.with(getContext()).load(obj2.getString("rectangle2_image")).into(time_goods_iv2);
                                                Glide.with(getContext()).load(obj2.getString("square_image")).into(time_goods_iv);

                                            } else if (obj1.has("goods")) {
                                                JSONObject obj2 = obj1.getJSONObject("goods");
                                                tv_new_goods_name.setText(obj2.getString("title"));
                                                JSONArray arr2 = obj2.getJSONArray("item");
                                                List<Goods> data = JSON.parseArray(arr2.toString(), Goods.class);
                                                goods_datas.addAll(data);
                                            }
                                        }
                                        // One notify after the loop covers every goods entry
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
     * Each registered view reports to this fragment's onClick, which picks its action by view id.
     */
    private void initOnClick() {
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);

        et_title_search.setOnClickListener(this);
        iv_title_message.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_message:
                // Opens ULinkUtils.message_url through the shared JS activity helper.
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.message_url);
                break;
            case R.id.et_title_search:
                // The search box acts as a button: the host activity decides what to show.
                onMainListener1.OnMainListener11();
                break;
            case R.id.iv1:
                gotoPhotoActivity();
                break;
            case R.id.iv2:
                gotoPhotoActivity();
                break;
            case R.id.iv3:
                gotoPhotoActivity();
                break;
            case R.id.iv4:
                gotoPhotoActivity();
                break;
        }
    }

    /**
     * The callback contract the host activity must implement; onAttach enforces it with a cast.
     */
    public interface OnMainListener1 {
        void OnMainListener11();

        void OnMainListener12();
    }

    /**
     * Carousel adapter that holds adv_datas by reference, so getCount follows the clear-and-refill
     * done by the parser.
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
            // Each page is inflated fresh for its position, and Glide loads that ADV's getImage()
            // URL into it.
            View view = LayoutInflater.from(context).inflate(R.layout.item_roll, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_roll);
            Glide.with(context).load(datas.get(position).getImage()).into(imageView);
            return view;
        }

        @Override
        public int getCount() {
            // With zero banners the pager has no pages.
            return datas.size();
        }
    }
}
