/*
 * Builds a home screen fragment around a RecyclerView whose adapter is wrapped in a
 * HeaderAndFooterWrapper, so a carousel container and a limited-time block sit above the list
 * rows. onCreateView finds the views and creates the inner adapter before wrapping it, and
 * onActivityCreated then starts one asynchronous OkHttp request for the home feed. The response is
 * parsed on the UI thread. Each feed entry, chosen by the key it holds, fills the carousel, adds a
 * goods grid as a further header, or loads images into the limited-time block. Clicks on the
 * search box are passed to the host activity through OnMainListener1, which onAttach requires the
 * host to implement.
 */
package com.welvero.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.welvero.adapter.GridViewAdapter;
import com.welvero.bean.ADV;
import com.welvero.bean.Goods;
import com.welvero.bean.Home2;
import com.welvero.bean.Home4;
import com.welvero.ulink.PhotoActivity;
import com.welvero.ulink.R;
import com.welvero.utils.ULinkUtils;
import com.welvero.view.HeaderGridView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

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

/**
 * Fields are set up in initView and then changed by the network callback, which always runs on the
 * UI thread. Header order in the wrapper follows the order of addHeaderView calls.
 */
public class Fragment1_addheader extends Fragment implements View.OnClickListener {
    private EditText et_title_search;
    private ImageView iv_title_message;
    private RollPagerView mRollViewPager;
    /**
     * Handed by reference to the carousel adapter, so the feed refills this same list in place
     * instead of replacing it.
     */
    private List<ADV> adv_datas;
    private HeaderGridView gridView;
    private GridViewAdapter gridViewAdapter;
    /**
     * Backs gridViewAdapter; the adapter is notified after the whole feed has been parsed.
     */
    private List<Goods> goods_datas;
    private RelativeLayout rl_rollPagerView;
    /**
     * Set in onAttach from the host context, which happens before any view exists, so it is ready
     * before the first click.
     */
    private OnMainListener1 onMainListener1;
    private TextView tv_new_goods_name;
    private ImageView iv1, iv2, iv3, iv4;
    private ImageView time_goods_iv;
    private ImageView time_goods_iv1;
    private ImageView time_goods_iv2;
    private RecyclerView recyclerView;
    private CommonAdapter<String> mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Rows of the inner adapter; it starts empty, so until it is filled only the header views are
     * shown.
     */
    private List<String> mDatas = new ArrayList<>();
    private View headView;
    private TextView tv_time_goods_name;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_first, null);

        // initView has to run first: initOnClick uses the search box it finds, and
        // initHeaderAndFooter wraps mAdapter and adds rl_rollPagerView and headView, all created
        // there, so a different order would hit null fields.
        initView(view);

        initOnClick();
        initHeaderAndFooter();
        return view;
    }

    /**
     * Wraps mAdapter and registers the carousel container as header 0 and the limited-time block
     * as header 1, then gives the wrapper to the RecyclerView. Header rows come before the data
     * rows, so with these two headers the first string in mDatas sits at adapter position 2. Goods
     * grids added later by the feed go after these two.
     */
    private void initHeaderAndFooter() {
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(rl_rollPagerView);
        mHeaderAndFooterWrapper.addHeaderView(headView);

        recyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * Uses an explicit intent to start PhotoActivity from the host activity.
     */
    private void gotoPhotoActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PhotoActivity.class);
        startActivity(intent);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starting the request here, after onCreateView, means the callback can rely on the views
        // and wrapper built there already existing.
        initOkhttp();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the host does not implement OnMainListener1; the exception is thrown
        // again with a message naming the host context.
        try {
            onMainListener1 = (OnMainListener1) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentListener");
        }

    }

    private void initView(View v) {
        et_title_search = (EditText) v.findViewById(R.id.et_title_search);
        iv_title_message = (ImageView) v.findViewById(R.id.iv_title_message);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclelv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row shows the string plus its adapter and layout positions. The holder belongs to
        // the wrapper, so both counts include the headers: the first string shows "s : 2 , 2"
        // while two headers are present.
        mAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_gridview, mDatas) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_goods_name, s + " : " + holder.getAdapterPosition() + " , " + holder.getLayoutPosition());
            }
        };
        // The carousel container, hidden until adverts arrive, and the limited-time block head the
        // list; the feed fills them.
        rl_rollPagerView = new RelativeLayout(getActivity());
        // A header that is GONE still holds its place in the wrapper, so the data rows keep their
        // positions whether or not adverts arrive.
        rl_rollPagerView.setVisibility(View.GONE);
        // The limited-time block's title and image views are looked up once here, so the home4
        // branch of the feed can fill them later without searching again.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.time_goods, null);
        tv_time_goods_name = (TextView) headView.findViewById(R.id.tv_time_goods_name);
        time_goods_iv1 = (ImageView) headView.findViewById(R.id.time_goods_iv1);
        time_goods_iv2 = (ImageView) headView.findViewById(R.id.time_goods_iv2);
        time_goods_iv = (ImageView) headView.findViewById(R.id.time_goods_iv);
        tv_new_goods_name = (TextView) headView.findViewById(R.id.tv_new_goods_name);
        adv_datas = new ArrayList<>();
        goods_datas = new ArrayList<>();
        // Created over goods_datas so that appending to that list and then notifying refreshes
        // this adapter.
        gridViewAdapter = new GridViewAdapter(getActivity(), goods_datas);

    }

    private void initOkhttp() {
        //获取OkhttpClient对象
        OkHttpClient mOkHttpClient = ULinkUtils.getOkHttpClientInstance();
        // A Request.Builder with no method set sends a GET.
        final Request request = new Request.Builder().url("http://www.shop.example/mobile/index.php?act=index").build();
//new call
        Call call = mOkHttpClient.newCall(request);
//请求加入调度
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The fragment may have been detached before the request failed; without an
                // activity there is nothing to post to or show a toast in.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        if (getActivity() == null) return; // detached since this was posted
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full on the worker thread, before posting, because string()
                // blocks on I/O and a response body can be read only once.
                final String str = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return; // detached since this was posted
                            try {
                                if (str != null) {
                                    JSONObject obj = new JSONObject(str);
                                    // Only code 200 is parsed. Any other code shows a server-error
                                    // toast. A missing key or wrong type anywhere below throws and
                                    // ends up in the catch, but entries handled before the failure
                                    // keep their effects.
                                    int code = obj.getInt("code");
                                    if (code == 200) {
                                        JSONArray arr = obj.getJSONArray("datas");
                                        // Each entry is tested against the keys in a fixed order
                                        // and the first match wins. An entry holding both adv_list
                                        // and goods is treated as adverts only.
                                        for (int i = 0; i < arr.length(); i++) {


                                            JSONObject obj1 = arr.getJSONObject(i);
                                            if (obj1.has("adv_list")) {
                                                JSONObject obj2 = obj1.getJSONObject("adv_list");
                                                JSONArray arr2 = obj2.getJSONArray("item");
                                                List<ADV> data = JSON.parseArray(arr2.toString(), ADV.class);
                                                // Clearing and refilling in place keeps the list the
                                                // carousel adapter already holds in step with the
                                                // feed.
                                                adv_datas.clear();
                                                adv_datas.addAll(data);
                                                if (data != null && data.size() > 0) {
                                                    // The container becomes visible only when at least
                                                    // one advert was parsed. Each adv_list entry handled
                                                    // this way adds another inflated carousel to the
                                                    // container rather than replacing the earlier one.
                                                    rl_rollPagerView.setVisibility(View.VISIBLE);
                                                    View head_adv = LayoutInflater.from(getActivity()).inflate(R.layout.item_rollview, null);
                                                    mRollViewPager = (RollPagerView) head_adv.findViewById(R.id.roll_view_pager);
                                                    mRollViewPager.setAdapter(new TestNormalAdapter(getActivity(), adv_datas));
                                                    rl_rollPagerView.addView(head_adv);
                                                }
                                            } else if (obj1.has("goods")) {
                                                JSONObject obj2 = obj1.getJSONObject("goods");
                                                JSONArray arr2 = obj2.getJSONArray("item");
                                                // Each goods entry gets its own grid and its own
                                                // adapter over this parsed list, separate from
                                                // goods_datas.
                                                List<Goods> data = JSON.parseArray(arr2.toString(), Goods.class);
                                                for (int j = 0; j < data.size(); j++) {
                                                    // Logs every parsed goods name, then the count,
                                                    // under the tag "info".
                                                    Log.i("info", data.get(j).getGoods_name());
                                                }

                                                Log.i("info", "data.size()-------" + data.size());
                                                View view_gridview = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gridview, null);
                                                TextView tv_title_name = (TextView) view_gridview.findViewById(R.id.tv_time_goods_name);
                                                tv_title_name.setText(obj2.getString("title"));
                                                GridView gridView = (GridView) view_gridview.findViewById(R.id.gridView_goods);
                                                GridViewAdapter adapter = new GridViewAdapter(getActivity(), data);
                                                gridView.setAdapter(adapter);
                                                // The grid is appended after all existing headers,
                                                // so goods sections appear in the order the feed
                                                // lists them.
                                                mHeaderAndFooterWrapper.addHeaderView(view_gridview);
                                                // Setting the adapter again makes the RecyclerView
                                                // rebind every row, so the newly added header is
                                                // shown.
                                                recyclerView.setAdapter(mHeaderAndFooterWrapper);

                                            } else if (obj1.has("home4")) {
                                                JSONObject obj2 = obj1.getJSONObject("home4");
                                                // Fills the limited-time header: its title plus
                                                // three images loaded by Glide from the same URLs
                                                // stored in the Home4 objects.
                                                tv_time_goods_name.setText(obj2.getString("title"));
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

                                                // getContext is safe to use here because the posted
                                                // runnable already returned early if the fragment
                                                // had no activity.
                                                Glide.with(getContext()).load(obj2.getString("rectangle1_image")).into(time_goods_iv1);
                                                Glide.with(getContext()).load(obj2.getString("rectangle2_image")).into(time_goods_iv2);
                                                Glide.with(getContext()).load(obj2.getString("square_image")).into(time_goods_iv);

                                            } else if (obj1.has("goods")) {
                                                JSONObject obj2 = obj1.getJSONObject("goods");
                                                tv_new_goods_name.setText(obj2.getString("title"));
                                                JSONArray arr2 = obj2.getJSONArray("item");
                                                List<Goods> data = JSON.parseArray(arr2.toString(), Goods.class);
                                                goods_datas.addAll(data);


                                            } else if (obj1.has("home2")) {
                                                JSONObject obj2 = obj1.getJSONObject("home2");
                                                Home2 rectangle1 = new Home2();
                                                rectangle1.setRectangle_image(obj2.getString("rectangle1_image"));
                                                rectangle1.setRectangle_type(obj2.getString("rectangle1_type"));
                                                rectangle1.setRectangle_data(obj2.getString("rectangle1_data"));

                                                Home2 rectangle2 = new Home2();
                                                rectangle2.setRectangle_image(obj2.getString("rectangle2_image"));
                                                rectangle2.setRectangle_type(obj2.getString("rectangle2_type"));
                                                rectangle2.setRectangle_data(obj2.getString("rectangle2_data"));

                                                Home2 square = new Home2();
                                                square.setRectangle_image(obj2.getString("square_image"));
                                                square.setRectangle_type(obj2.getString("square_type"));
                                                square.setRectangle_data(obj2.getString("square_data"));

                                                if (!obj2.getString("title").equals("")) {
                                                    obj2.getString("title");
                                                }
                                            } else if (obj1.has("home1")) {
                                                obj1.getJSONObject("home1");
                                            }


                                        }

                                        // Runs once after the loop, so every change to goods_datas
                                        // made during parsing is shown in a single refresh.
                                        gridViewAdapter.notifyDataSetChanged();

                                    } else {
                                        Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (Exception e) {
                                // Any exception while parsing, including a JSON error or a null
                                // body string, ends the loop and shows a data-error toast.
                                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only the search box and the message icon get listeners here; both are routed through
     * onClick.
     */
    private void initOnClick() {
        et_title_search.setOnClickListener(this);
        iv_title_message.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Handles clicks by view id. The message icon opens ULinkUtils.gotoJSActivity with
        // ULinkUtils.message_url, and each of the four image ids opens PhotoActivity.
        switch (v.getId()) {
            case R.id.iv_title_message:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.message_url);
                break;
            case R.id.et_title_search:
                // The fragment does not search by itself; it tells the host, which decides what a
                // search click does.
                onMainListener1.OnMainListener11();
                // 通知activity 点击了fragment的搜索栏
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
     * Carousel pages built from the advert list. The adapter holds the list passed in, not a copy,
     * so getCount follows whatever the feed last put into adv_datas.
     */
    private class TestNormalAdapter extends StaticPagerAdapter {
        private Context context;
        private List<ADV> datas;

        public TestNormalAdapter(Context context, List<ADV> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Every call inflates a new page and loads that advert's image with Glide. position
            // indexes datas directly, so it must stay within 0 to getCount() minus one.
            View view = LayoutInflater.from(context).inflate(R.layout.item_roll, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_roll);

            Glide.with(context).load(datas.get(position).getImage()).into(imageView);


            return view;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

    }

    /**
     * The host activity must implement both methods for the cast in onAttach to succeed. A click
     * on the search box calls OnMainListener11.
     */
    public interface OnMainListener1 {
        void OnMainListener11();

        void OnMainListener12();
    }

}
