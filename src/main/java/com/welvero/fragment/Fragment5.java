/*
 * Shows the user's account screen: login state, order shortcuts, balance figures and other account
 * links. onCreateView finds every view, registers this fragment as their click listener and then
 * reads the saved key and user name from the "user" preferences to show either the login image or
 * the name. When a key is present, onActivityCreated starts two asynchronous OkHttp requests keyed
 * by it; their callbacks hop back to the UI thread to load the avatar, save the returned user name
 * and fill the five balance fields. Each click opens a fixed page through
 * ULinkUtils.gotoJSActivity.
 */
package com.welvero.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvero.ulink.R;
import com.welvero.utils.SharedPreferencesUtil;
import com.welvero.utils.ULinkUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class  Fragment5 extends Fragment implements View.OnClickListener{

    private SharedPreferencesUtil sharedPreferencesUtil;

    private RelativeLayout rl_my_order,rl_my_gold,rl_login_click;
    private ImageView order_list_iv1, order_list_iv2, order_list_iv3, order_list_iv4, order_list_iv5;
    private ImageView my_list_iv1, my_list_iv2, my_list_iv3, my_list_iv4, my_list_iv5, my_list_iv6;
    private LinearLayout gold_list_ll1,gold_list_ll2,gold_list_ll3,gold_list_ll4,gold_list_ll5;

    private TextView tv_my_gold_yck, tv_my_gold_czk, tv_my_gold_djq, tv_my_gold_hb, tv_my_gold_jf;
    private ImageView iv_login_register,iv_user_photo;
    private TextView tv_user_name;
    /**
     * Both start empty and initSP overwrites them from preferences; an empty key is the logged-out
     * state that suppresses both network requests.
     */
    private String user_name = "",key = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment5,null);
        initView(view);
        initOnClick();
        // initSP runs last because it toggles iv_login_register and tv_user_name, which initView
        // assigns.
        initSP();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run initSP, so key holds the stored value; without a key
        // neither request is sent and the balance views keep their layout text.
        if(!key.equals("")){
            initOkhttp();//请求用户信息
            initOkhttp2();//请求我的金库
        }
    }

    private void initSP() {
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity(),"user");
        // Both values fall back to empty when never written, for example before the cart
        // fragment's bridge stores a key in the same "user" preferences.
        user_name = sharedPreferencesUtil.getString("user_name","");
        key = sharedPreferencesUtil.getString("key","");

        if(key.equals("")){//未登录
            iv_login_register.setVisibility(View.VISIBLE);
            tv_user_name.setVisibility(View.GONE);
        } else {//已登录
            iv_login_register.setVisibility(View.GONE);
            tv_user_name.setVisibility(View.VISIBLE);
            // The name shown is whatever was saved last; initOkhttp saves a fresh name without
            // updating this view, so it appears on the next onCreateView.
            tv_user_name.setText(user_name);
        }
    }

    private void initOnClick() {
        // Every clickable view routes to onClick, which dispatches on the view's id.
        rl_my_order.setOnClickListener(this);
        order_list_iv1.setOnClickListener(this);
        order_list_iv2.setOnClickListener(this);
        order_list_iv3.setOnClickListener(this);
        order_list_iv4.setOnClickListener(this);
        order_list_iv5.setOnClickListener(this);
        rl_my_gold.setOnClickListener(this);
        gold_list_ll1.setOnClickListener(this);
        gold_list_ll2.setOnClickListener(this);
        gold_list_ll3.setOnClickListener(this);
        gold_list_ll4.setOnClickListener(this);
        gold_list_ll5.setOnClickListener(this);
        my_list_iv1.setOnClickListener(this);
        my_list_iv2.setOnClickListener(this);
        my_list_iv3.setOnClickListener(this);
        my_list_iv4.setOnClickListener(this);
        my_list_iv5.setOnClickListener(this);
        my_list_iv6.setOnClickListener(this);
        rl_login_click.setOnClickListener(this);
    }

    private void initView(View view) {
        rl_my_order = (RelativeLayout) view.findViewById(R.id.rl_my_order);
        order_list_iv1 = (ImageView) view.findViewById(R.id.order_list_iv1);
        order_list_iv2 = (ImageView) view.findViewById(R.id.order_list_iv2);
        order_list_iv3 = (ImageView) view.findViewById(R.id.order_list_iv3);
        order_list_iv4 = (ImageView) view.findViewById(R.id.order_list_iv4);
        order_list_iv5 = (ImageView) view.findViewById(R.id.order_list_iv5);
        rl_my_gold = (RelativeLayout) view.findViewById(R.id.rl_my_gold);
        gold_list_ll1 = (LinearLayout) view.findViewById(R.id.gold_list_ll1);
        gold_list_ll2 = (LinearLayout) view.findViewById(R.id.gold_list_ll2);
        gold_list_ll3 = (LinearLayout) view.findViewById(R.id.gold_list_ll3);
        gold_list_ll4 = (LinearLayout) view.findViewById(R.id.gold_list_ll4);
        gold_list_ll5 = (LinearLayout) view.findViewById(R.id.gold_list_ll5);
        tv_my_gold_yck = (TextView) view.findViewById(R.id.tv_my_gold_yck);
        tv_my_gold_czk = (TextView) view.findViewById(R.id.tv_my_gold_czk);
        tv_my_gold_djq = (TextView) view.findViewById(R.id.tv_my_gold_djq);
        tv_my_gold_hb = (TextView) view.findViewById(R.id.tv_my_gold_hb);
        tv_my_gold_jf = (TextView) view.findViewById(R.id.tv_my_gold_jf);
        my_list_iv1 = (ImageView) view.findViewById(R.id.my_list_iv1);
        my_list_iv2 = (ImageView) view.findViewById(R.id.my_list_iv2);
        my_list_iv3 = (ImageView) view.findViewById(R.id.my_list_iv3);
        my_list_iv4 = (ImageView) view.findViewById(R.id.my_list_iv4);
        my_list_iv5 = (ImageView) view.findViewById(R.id.my_list_iv5);
        my_list_iv6 = (ImageView) view.findViewById(R.id.my_list_iv6);
        rl_login_click = (RelativeLayout) view.findViewById(R.id.rl_login_click);
        iv_login_register = (ImageView) view.findViewById(R.id.iv_login_register);
        iv_user_photo = (ImageView) view.findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
    }

    @Override
    public void onClick(View v) {
        // Each case opens one page through ULinkUtils.gotoJSActivity; ids not listed fall to the
        // default and do nothing.
        switch(v.getId()){
            case R.id.rl_login_click:
                // The login row opens login_url whether or not a key is stored.
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.login_url);
                break;
            //我的订单
            case R.id.rl_my_order:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.order_url);
                break;
            case R.id.order_list_iv1:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.need_pay_url);
                break;
            case R.id.order_list_iv2:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.need_get_url);
                break;
            case R.id.order_list_iv3:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.need_take_url);
                break;
            case R.id.order_list_iv4:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.need_eval_url);
                break;
            case R.id.order_list_iv5:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.back_money_goods_url);
                break;
            //我的金库
            case R.id.gold_list_ll1:
            case R.id.gold_list_ll2:
            case R.id.gold_list_ll3:
            case R.id.gold_list_ll4:
            case R.id.gold_list_ll5:
            case R.id.rl_my_gold:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.gold_url);
                break;
            //商品收藏
            case R.id.my_list_iv1:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.goods_coll_url);
                break;
            //店铺收藏
            case R.id.my_list_iv2:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.store_coll_url);
                break;
            case R.id.my_list_iv3:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.walk_url);
                break;
            case R.id.my_list_iv4:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.invite_back_url);
                break;
            //地址管理
            case R.id.my_list_iv5:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.address_url);
                break;
            //用户设置
            case R.id.my_list_iv6:
                ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.user_setting_url);
                break;
            default:
                break;
        }

    }

    private void initOkhttp() {
        // The key is appended as-is to myInfoUrl, so the request URL is exactly that prefix
        // followed by the stored key.
        OkHttpClient mOkHttpClient = ULinkUtils.getOkHttpClientInstance();
        final Request request = new Request.Builder()
                .url(ULinkUtils.myInfoUrl+key)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // This first check runs on the OkHttp thread; if the fragment is already detached,
                // no toast is posted at all.
                if(getActivity()!=null){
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
                // string() reads the whole body on the OkHttp thread, so the UI runnable only
                // parses text already in memory; a body can be consumed this way only once.
                final String str = response.body().string();

                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return; // detached since this was posted
                            try {
                                // Any parsing error, including a body that is not JSON, falls to
                                // the catch below and shows the data-error toast.
                                if (str!= null){
                                    JSONObject obj = new JSONObject(str);
                                    int code = obj.getInt("code");
                                    if (code==200){
                                        // Each getString throws when its field is absent, so if
                                        // any of the ten member_info fields is missing, the avatar
                                        // load and name save are skipped and the catch shows its
                                        // toast.
                                        JSONObject obj2 = obj.getJSONObject("datas").getJSONObject("member_info");
                                        String user_name = obj2.getString("user_name");
                                        String avatar = obj2.getString("avatar");
                                        String level_name = obj2.getString("level_name");//会员级别
                                        String favorites_store = obj2.getString("favorites_store");//收藏店铺
                                        String favorites_goods = obj2.getString("favorites_goods");//收藏商品
                                        String order_nopay_count = obj2.getString("order_nopay_count");
                                        String order_noreceipt_count = obj2.getString("order_noreceipt_count");
                                        String order_notakes_count = obj2.getString("order_notakes_count");
                                        String order_noeval_count = obj2.getString("order_noeval_count");
                                        String return_ = obj2.getString("return");
                                        // Glide loads the avatar into iv_user_photo
                                        // asynchronously, tied to the activity's lifecycle.
                                        Glide.with(getActivity()).load(avatar).into(iv_user_photo);
                                        // The local user_name shadows the field, so only the
                                        // preference changes here; the on-screen name stays as
                                        // initSP set it.
                                        sharedPreferencesUtil.putStringValue("user_name", user_name);
                                    } else if(code==400 && obj.getString("login").equals("0")){
                                        Toast.makeText(getActivity(), "身份信息过期，请重新登录", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch(Exception e){
                                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    private void initOkhttp2() {
        OkHttpClient mOkHttpClient = ULinkUtils.getOkHttpClientInstance();
        final Request request = new Request.Builder()
                .url(ULinkUtils.my_gold_Url+key)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if(getActivity()!=null){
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
            final String str = response.body().string();
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return; // detached since this was posted
                            try {
                                if (str!= null){
                                    JSONObject obj = new JSONObject(str);
                                    int code = obj.getInt("code");
                                    // Unlike initOkhttp there is no expired-login branch; every
                                    // code other than 200 shows the server-error toast.
                                    if (code==200){
                                        JSONObject jsonObject = obj.getJSONObject("datas");
                                        // All five fields are read before any view is set, so a
                                        // missing field throws into the catch and leaves every
                                        // balance text unchanged rather than partly filled.
                                        String point = jsonObject.getString("point");
                                        String predepoit = jsonObject.getString("predepoit");
                                        String available_rc_balance = jsonObject.getString("available_rc_balance");//可充值卡余额
                                        String redpacket = jsonObject.getString("redpacket");
                                        String voucher = jsonObject.getString("voucher");
                                        // Values are shown exactly as the server's strings, with
                                        // no number formatting.
                                        tv_my_gold_jf.setText(point);//积分
                                        tv_my_gold_yck.setText(predepoit);//预存款
                                        tv_my_gold_czk.setText(available_rc_balance);//充值卡
                                        tv_my_gold_hb.setText(redpacket);//红包
                                        tv_my_gold_djq.setText(voucher);//代金券
                                    }
                                    else {
                                        Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch(Exception e){
                                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
