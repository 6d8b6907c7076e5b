/*
 * Home screen fragment that fetches a home-page JSON feed with OkHttp and turns it into a
 * RecyclerView of mixed sections. onCreateView builds the views and empty lists, and
 * onActivityCreated then resets the goods counter and enqueues the request. The response is parsed
 * on the UI thread, where each entry of the "datas" array appends a type tag to typeList and fills
 * that section's list or title field. The lists and titles are then handed to a new
 * FragmentRecycleAdapter in one go, and clicks on the search box are forwarded to the host through
 * OnMainListener1.
 */
package com.welvero.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.welvero.adapter.FragmentRecycleAdapter;
import com.welvero.bean.ADV;
import com.welvero.bean.Goods;
import com.welvero.bean.Home1;
import com.welvero.bean.Home2;
import com.welvero.bean.Home4;
import com.welvero.ulink.PhotoActivity;
import com.welvero.ulink.R;
import com.welvero.utils.ULinkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment1 extends Fragment implements View.OnClickListener {

	/**
	 * Set in onAttach from the host context; onClick uses it to hand the search-box tap to the
	 * activity.
	 */
	private OnMainListener1 onMainListener1;
	private RecyclerView recyclerView;

	/**
	 * Replaced by a new adapter on each successful response and installed together with
	 * mLayoutManager.
	 */
	private RecyclerView.Adapter mAdapter;
	// The LayoutManager for the RecyclerView.
	private RecyclerView.LayoutManager mLayoutManager;

	private EditText et_title_search;
	private ImageView iv_title_message;

	/**
	 * 页面分布的type，用来区分其在哪里显示特定的数据
	 */
	private List<String> typeList;
	/**
	 * 广告页所需要的数据
	 */
	private List<ADV> adv_datas;
	/**
	 * home1所需要的数据
	 */
	private List<Home1> home1Datas;
	/**
	 * home1所需要的数据的次数
	 */
	private int home1_num = 0;
	/**
	 * home2所需要的数据
	 */
	private List<Home2> home2Datas;
	/**
	 * home1title
	 */
	private String home_title1 = "";
	/**
	 * home2title
	 */
	private String home_title2 = "";
	/**
	 * home4所需要的数据
	 */
	private List<Home4> home4Datas;
	/**
	 * home4title
	 */
	private String home_title4 = "";
	/**
	 * 各种title的list集合
	 */
	private List<String> titlesList;
	/**
	 * goods所需要的数据
	 */
	private List<Goods> goods_datas;
	/**
	 * goods所需要的数据的次数
	 */
	private int goods_num = 0;

	/**
	 * goods_1所需要的数据
	 */
	private List<Goods> goods1;
	/**
	 * goods_2所需要的数据
	 */
	private List<Goods> goods2;
	/**
	 * goods_3所需要的数据
	 */
	private List<Goods> goods3;
	/**
	 * goods_4所需要的数据
	 */
	private List<Goods> goods4;
	/**
	 * goods1 title
	 */
	private String goods1_title = "";
	/**
	 * goods2 title
	 */
	private String goods2_title = "";
	/**
	 * goods3 title
	 */
	private String goods3_title = "";
	/**
	 * goods4 title
	 */
	private String goods4_title = "";
	private Map map_goods;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters on the root of activity_first are not
		// applied by this call; the fragment framework attaches the returned view.
		View view = inflater.inflate(R.layout.activity_first, null);
		// initView must run before initOnClick, because initOnClick sets listeners on the views
		// that initView looks up.
		initView(view);
		initOnClick();
		return view;
	}

	/**
	 * Opens PhotoActivity with an explicit intent; the iv1 to iv4 cases in onClick all lead here.
	 */
	private void gotoPhotoActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PhotoActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// goods_num is a field and outlives the view, while initView has just recreated the goods
		// lists. Resetting it makes the first non-empty "goods" block of the new response go to
		// goods1 again instead of goods2.
		goods_num = 0;
		// The request is sent only after onCreateView has created the lists and recyclerView that
		// the response handler writes to.
		initOkhttp();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement OnMainListener1; otherwise attaching fails with a
		// ClassCastException carrying the context's description.
		try {
			onMainListener1 = (OnMainListener1) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnFragmentListener");
		}
	}

	/**
	 * Looks up the header views and recyclerView and creates the section lists, the titles list
	 * and the map empty. Each call replaces the lists, so entries from an earlier view are not
	 * carried over.
	 */
	private void initView(View v) {
		et_title_search = (EditText) v.findViewById(R.id.et_title_search);
		iv_title_message = (ImageView) v.findViewById(R.id.iv_title_message);
		typeList = new ArrayList<>();
		titlesList = new ArrayList<>();
		adv_datas = new ArrayList<>();
		goods_datas = new ArrayList<>();
		home1Datas = new ArrayList<>();
		home2Datas = new ArrayList<>();
		home4Datas = new ArrayList<>();
		goods1 = new ArrayList<>();
		goods2 = new ArrayList<>();
		goods3 = new ArrayList<>();
		goods4 = new ArrayList<>();
		map_goods = new HashMap<>();
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclelv);
		// Linear Layout Manager
		mLayoutManager = new LinearLayoutManager(getActivity());
	}

	private void initOkhttp() {
		// Shared client from ULinkUtils. enqueue runs the call on OkHttp's worker threads, so both
		// callbacks below run off the UI thread and post their UI work back.
		OkHttpClient mOkHttpClient = ULinkUtils.getOkHttpClientInstance();
		Request request = new Request.Builder().url("http://www.shop-server.example/mobile/index.php?act=index").build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// With no activity there is nothing to show the toast on, so the failure is
				// dropped without notice.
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
				// The body is read in full here on the worker thread, since reading it is network
				// I/O, and the string is captured for the UI-thread runnable.
				final String body = response.body().string();
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (getActivity() == null) return; // detached since this was posted
							try {
								if (body != null) {
									// A missing key read with getInt, getJSONArray or getString
									// throws a JSONException, as does malformed JSON. Either lands
									// in the catch below, so no adapter is set and only a toast
									// appears.
									JSONObject obj = new JSONObject(body);
									int code = obj.getInt("code");
									// Only code 200 counts as success; any other code leaves the
									// list empty and shows a different toast.
									if (code == 200) {
										// 数据
										JSONArray arr = obj.getJSONArray("datas");
										// typeList is still empty here, so initLayoutType puts one
										// "adv" tag per adv_list entry and then one "top" tag at
										// the front. The banners and top block therefore lead the
										// list wherever they sit in the array.
										initLayoutType(arr);
										// Each entry is matched by its first key in the order
										// adv_list, goods, home4, home2, home1, goods1, goods2,
										// and an entry with none of these adds nothing. Example:
										// datas [adv_list, goods with 3 items, home2, goods with 0
										// items, goods with 2 items] gives typeList [adv, top,
										// goods1, home2, goods2].
										for (int i = 0; i < arr.length(); i++) {
											JSONObject obj1 = arr.getJSONObject(i);
											if (obj1.has("adv_list")) {
												JSONObject obj2 = obj1.getJSONObject("adv_list");
												List<ADV> data = JSON.parseArray(obj2.getJSONArray("item").toString(), ADV.class);
												// Only the last adv_list entry's items are kept; its
												// "adv" row was added by initLayoutType.
												adv_datas.clear();
												adv_datas.addAll(data);
											} else if (obj1.has("goods")) {
												JSONObject obj2 = obj1.getJSONObject("goods");
												List<Goods> data = JSON.parseArray(obj2.getJSONArray("item").toString(), Goods.class);
												// An empty goods block adds no tag and does not
												// advance goods_num, so it never takes the goods1
												// slot.
												if (data.size() > 0) {
													// The first non-empty "goods" block fills goods1.
													// Every later one adds another goods2 tag and
													// appends its items to the single goods2 list, and
													// goods2_title ends up with the last such block's
													// title.
													if (goods_num == 0) {
														goods_num++;
														typeList.add("goods1");
														goods1.addAll(data);
														// An empty title falls back to the same fixed string
														// that every section below uses.
														if (obj2.getString("title").equals("")) {
															goods1_title = "精选商城";
														} else {
															goods1_title = obj2.getString("title");
														}
													} else {
														typeList.add("goods2");
														goods2.addAll(data);
														if (obj2.getString("title").equals("")) {
															goods2_title = "精选商城";
														} else {
															goods2_title = obj2.getString("title");
														}
													}
												}
											} else if (obj1.has("home4")) {
												JSONObject obj2 = obj1.getJSONObject("home4");
												// Each home4 block adds three entries in the fixed
												// order rectangle1, rectangle2, square but only one
												// home4 tag, so block N owns entries 3(N-1) to
												// 3(N-1)+2 of home4Datas. home_title4 keeps the last
												// block's title.
												Home4 rectangle1 = new Home4();
												rectangle1.setRectangle_image(obj2.getString("rectangle1_image"));
												rectangle1.setRectangle_type(obj2.getString("rectangle1_type"));
												rectangle1.setRectangle_data(obj2.getString("rectangle1_data"));
												rectangle1.setRectangle_url(obj2.getString("rectangle1_url"));
												Home4 rectangle2 = new Home4();
												rectangle2.setRectangle_image(obj2.getString("rectangle2_image"));
												rectangle2.setRectangle_type(obj2.getString("rectangle2_type"));
												rectangle2.setRectangle_data(obj2.getString("rectangle2_data"));
												rectangle2.setRectangle_url(obj2.getString("rectangle2_url"));
												Home4 square = new Home4();
												square.setRectangle_image(obj2.getString("square_image"));
												square.setRectangle_type(obj2.getString("square_type"));
												square.setRectangle_data(obj2.getString("square_data"));
												square.setRectangle_url(obj2.getString("square_url"));
												home4Datas.add(rectangle1);
												home4Datas.add(rectangle2);
												home4Datas.add(square);
												if (obj2.getString("title").equals("")) {
													home_title4 = "精选商城";
												} else {
													home_title4 = obj2.getString("title");
												}
												typeList.add("home4");
											} else if (obj1.has("home2")) {
												JSONObject obj2 = obj1.getJSONObject("home2");
												// Same three-entry layout as home4, stored in
												// home2Datas. Home2's own title is left unset, and
												// the block title goes to home_title2.
												Home2 rectangle1 = new Home2();
												rectangle1.setRectangle_image(obj2.getString("rectangle1_image"));
												rectangle1.setRectangle_type(obj2.getString("rectangle1_type"));
												rectangle1.setRectangle_data(obj2.getString("rectangle1_data"));
												rectangle1.setRectangle_url(obj2.getString("rectangle1_url"));
												Home2 rectangle2 = new Home2();
												rectangle2.setRectangle_image(obj2.getString("rectangle2_image"));
												rectangle2.setRectangle_type(obj2.getString("rectangle2_type"));
												rectangle2.setRectangle_data(obj2.getString("rectangle2_data"));
												rectangle2.setRectangle_url(obj2.getString("rectangle2_url"));
												Home2 square = new Home2();
												square.setRectangle_image(obj2.getString("square_image"));
												square.setRectangle_type(obj2.getString("square_type"));
												square.setRectangle_data(obj2.getString("square_data"));
												square.setRectangle_url(obj2.getString("square_url"));
												home2Datas.add(rectangle1);
												home2Datas.add(rectangle2);
												home2Datas.add(square);
												if (obj2.getString("title").equals("")) {
													home_title2 = "精选商城";
												} else {
													home_title2 = obj2.getString("title");
												}
												typeList.add("home2");
											} else if (obj1.has("home1")) {
												// One Home1 and one home1 tag per block, so tags and
												// home1Datas entries line up one to one; its title
												// gets no fallback.
												JSONObject obj2 = obj1.getJSONObject("home1");
												Home1 home = new Home1();
												home.setData(obj2.getString("data"));
												home.setImage(obj2.getString("image"));
												home.setType(obj2.getString("type"));
												home.setTitle(obj2.getString("title"));
												home.setUrl(obj2.getString("url"));
												home1Datas.add(home);
												typeList.add("home1");
											} else if (obj1.has("goods1")) {
												// The JSON keys goods1 and goods2 feed the goods3
												// and goods4 sections. The goods1 and goods2 lists
												// are filled only from the plain "goods" key.
												JSONObject obj2 = obj1.getJSONObject("goods1");
												List<Goods> data = JSON.parseArray(obj2.getJSONArray("item").toString(), Goods.class);
												if (data.size() > 0) {
													typeList.add("goods3");
													goods3.addAll(data);
													if (obj2.getString("title").equals("")) {
														goods3_title = "精选商城";
													} else {
														goods3_title = obj2.getString("title");
													}
												}
											} else if (obj1.has("goods2")) {
												JSONObject obj2 = obj1.getJSONObject("goods2");
												List<Goods> data = JSON.parseArray(obj2.getJSONArray("item").toString(), Goods.class);
												if (data.size() > 0) {
													typeList.add("goods4");
													goods4.addAll(data);
													if (obj2.getString("title").equals("")) {
														goods4_title = "精选商城";
													} else {
														goods4_title = obj2.getString("title");
													}
												}
											}
										}
										// The lists are passed as references, but the titles are
										// Strings passed by value as they stand after the loop, so
										// later changes to the title fields would not reach this
										// adapter.
										mAdapter = new FragmentRecycleAdapter(getActivity(), typeList, titlesList, adv_datas, home1Datas, home2Datas, home4Datas,
												goods_datas, home_title2, home_title4, goods1_title, goods1, goods2_title, goods2, goods3_title, goods3, goods4_title,
												goods4);
										recyclerView.setLayoutManager(mLayoutManager);
										recyclerView.setAdapter(mAdapter);
									} else {
										Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 为每个广告添加type，最后添加top
	 */
	private void initLayoutType(JSONArray arr) {
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				if (obj.has("adv_list")) {
					typeList.add("adv");
				}
			}
			// "top" is added once after the adv tags, even when there are none; an exception
			// partway through the loop skips it.
			typeList.add("top");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLayoutType2(JSONArray arr) {
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				if (obj.has("home1")) {
					typeList.add("home1");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the search box and the message icon get this fragment as their click listener here.
	 */
	private void initOnClick() {
		et_title_search.setOnClickListener(this);
		iv_title_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The message icon opens the message URL from ULinkUtils, and iv1 to iv4 all open
		// PhotoActivity.
		switch (v.getId()) {
			case R.id.iv_title_message:
				ULinkUtils.gotoJSActivity(getActivity(), ULinkUtils.message_url);
				break;
			case R.id.et_title_search:
				// Delegated to the host activity, which decides what the search tap does.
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
	 * 轮播图adapter
	 */
	private class TestNormalAdapter extends StaticPagerAdapter {
		private Context context;
		private List<ADV> datas;

		/**
		 * Keeps the caller's list reference, so getCount follows later changes to that list.
		 */
		public TestNormalAdapter(Context context, List<ADV> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public View getView(ViewGroup container, int position) {
			// Inflates a fresh item_roll page each time and loads the ADV image at that position
			// with Glide, the same way as the top-level TestNormalAdapter.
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
	 * Contract the host activity must implement; this fragment calls only OnMainListener11.
	 */
	public interface OnMainListener1 {
		void OnMainListener11();

		void OnMainListener12();
	}

}
