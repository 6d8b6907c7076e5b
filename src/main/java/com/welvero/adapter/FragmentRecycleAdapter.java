/*
 * Drives a RecyclerView whose rows are chosen by a list of string tags. getItemCount and
 * getItemViewType read typeList. onCreateViewHolder turns each tag's code into one of the inner
 * holder classes, and onBindViewHolder gives each holder the data that matches its class. Row
 * kinds are a rolling pager of ADV items, a row of four images, single Home1 images, three-image
 * Home2 and Home4 blocks, and four goods sections. Each goods section nests its own two-column
 * RecyclerView of GoodsViewHolder cells, sized from the screen width measured in the constructor.
 * All lists and titles are held from construction on and form the state that the inner holders
 * share; taps open either PhotoActivity or a URL through ULinkUtils.
 */
package com.welvero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.welvero.bean.ADV;
import com.welvero.bean.Goods;
import com.welvero.bean.Home1;
import com.welvero.bean.Home2;
import com.welvero.bean.Home4;
import com.welvero.ulink.PhotoActivity;
import com.welvero.ulink.R;
import com.welvero.utils.ULinkUtils;

import java.util.Collections;
import java.util.List;

/**
 * The holders below are inner, non-static classes, so each one reads this adapter's fields
 * directly (section titles, goods lists, screenWidth) instead of only its refreshData argument.
 */
public class FragmentRecycleAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * View-type codes: getItemViewType maps each known tag in typeList to one of these nine
     * values, 1000 to 1008, and onCreateViewHolder switches on them.
     */
    private final int adv = 1000;

    private final int top = 1001;

    private final int home1 = 1002;

    private final int home2 = 1003;

    private final int home4 = 1004;

    private final int goods_1 = 1005;

    /**
     * Codes for the four goods sections. All four use the same row layout and differ only in which
     * holder class, and so which title and list, they get.
     */
    private final int goods_2 = 1006;
    private final int goods_3 = 1007;
    private final int goods_4 = 1008;


    /**
     * Kept as an Activity rather than a plain Context because basicParamInit needs its
     * WindowManager to measure the screen.
     */
    private Activity context;

    /**
     * One tag per row, such as "adv", "home1" or "goods2". Its size is the row count and each
     * entry picks that row's view type; a tag may appear more than once.
     */
    private List<String> typeList;
    private List<String> titlesList;

    private List<ADV> adv_datas;

    /**
     * Matched to home1 rows by order: the n-th "home1" tag in typeList shows the n-th entry here.
     */
    private List<Home1> home1Datas;

    /**
     * Read by Home2ViewHolder at indices 0 to 2, so whenever a home2 row is bound it must hold at
     * least three entries.
     */
    private List<Home2> home2Datas;

    /**
     * Same three-entry requirement as home2Datas, for home4 rows.
     */
    private List<Home4> home4Datas;

    private List<Goods> goods_datas;

    /**
     * Headings for the Home2 and Home4 blocks. The empty defaults are always overwritten by the
     * constructor arguments.
     */
    private String home2_title = "";
    private String home4_title = "";

    /**
     * Each goods section pairs a heading with its list. GridViewHolder1 to 4 read the heading
     * fields; the lists reach them through onBindViewHolder, and GVViewHolder1 to 4 read the lists
     * directly.
     */
    private String goods1_title;
    private List<Goods> goods1;
    private String goods2_title;
    private List<Goods> goods2;
    private String goods3_title;
    private List<Goods> goods3;
    private String goods4_title;
    private List<Goods> goods4;

    public int ii = 0;


    /**
     * The lists are stored as given, not copied.
     */
    public FragmentRecycleAdapter(Activity context, List<String> typeList, List<String> titlesList, List<ADV> adv_datas, List<Home1> home1Datas, List<Home2> home2Datas, List<Home4> home4Datas, List<Goods> goods_datas, String home2_title, String home4_title, String goods1_title, List<Goods> goods1, String goods2_title, List<Goods> goods2, String goods3_title, List<Goods> goods3, String goods4_title, List<Goods> goods4) {
        this.context = context;
        this.typeList = typeList;
        this.titlesList = titlesList;

        this.adv_datas = adv_datas;
        this.home1Datas = home1Datas;
        this.home2Datas = home2Datas;
        this.home4Datas = home4Datas;
        this.goods_datas = goods_datas;

        this.home2_title = home2_title;
        this.home4_title = home4_title;

        this.goods1_title = goods1_title;
        this.goods1 = goods1;
        this.goods2_title = goods2_title;
        this.goods2 = goods2;
        this.goods3_title = goods3_title;
        this.goods3 = goods3;
        this.goods4_title = goods4_title;
        this.goods4 = goods4;
        //=====屏幕相关参数初始化====
        basicParamInit();
    }

    /**
     * Screen width in pixels, set once by basicParamInit while the adapter is being built and read
     * by GoodsViewHolder to size goods images. Because the constructor fills it, it is known
     * before RecyclerView asks for any holder.
     */
    private int screenWidth;


    /**
     * Fills a DisplayMetrics from the Activity's default display and keeps only widthPixels; the
     * height and density are not used.
     */
    private void basicParamInit() {
//        ======获取屏幕尺寸===========
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;

    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each code selects one holder class, and onBindViewHolder later recognises that same
        // class with instanceof.
        BaseHolder holder = null;
        switch (viewType) {
            case adv:
                holder = new ADVViewHolder(R.layout.item_rollview, parent, viewType);
                break;
            case top:
                holder = new TopViewHolder(R.layout.item_top, parent, viewType);
                break;
            case home1:
                holder = new Home1ViewHolder(R.layout.item_home1, parent, viewType);
                break;
            case home2:
                holder = new Home2ViewHolder(R.layout.item_home2, parent, viewType);
                break;
            case home4:
                holder = new Home4ViewHolder(R.layout.item_home4, parent, viewType);
                break;
            // The four goods cases share item_recyclerview2 but build different classes, which is
            // how onBindViewHolder tells the sections apart.
            case goods_1:
                holder = new GridViewHolder1(R.layout.item_recyclerview2, parent, viewType);
                break;
            case goods_2:
                holder = new GridViewHolder2(R.layout.item_recyclerview2, parent, viewType);
                break;
            case goods_3:
                holder = new GridViewHolder3(R.layout.item_recyclerview2, parent, viewType);
                break;
            case goods_4:
                holder = new GridViewHolder4(R.layout.item_recyclerview2, parent, viewType);
                break;
            // Codes outside the nine constants, such as the fallback 1 from getItemViewType, match
            // no case, and holder stays null.
            default:
                break;
        }
        return holder;
    }

    /**
     * Data is chosen by holder class rather than by position, so every holder of one type receives
     * the same whole list. Home1 is the exception: each home1 row gets the entry of its own rank
     * among the home1 rows.
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The holder classes are unrelated siblings under BaseHolder, so at most one instanceof
        // test can match a given holder.
        if (holder instanceof ADVViewHolder) {
            holder.refreshData(adv_datas, position);
        } else if (holder instanceof TopViewHolder) {
            // The top row needs no data; an empty string fills its String type parameter.
            holder.refreshData("", position);
        } else if (holder instanceof Home1ViewHolder) {
            // A home1 row without an entry of its own is not bound.
            int index = Collections.frequency(typeList.subList(0, position), "home1");
            // Example: with typeList [adv, top, home1, home2, home1] and position 4, the first
            // four tags contain one "home1", so index is 1 and the row shows home1Datas.get(1). If
            // home1Datas has only one entry, 1 is not below its size and the row is skipped.
            if (home1Datas.size() > index) {
                // subList(index, index + 1) wraps the single entry as a one-element view of
                // home1Datas, matching the List<Home1> type that Home1ViewHolder takes.
                holder.refreshData(home1Datas.subList(index, index + 1), position);
            }
        } else if (holder instanceof Home2ViewHolder) {
            holder.refreshData(home2Datas, position);
        } else if (holder instanceof Home4ViewHolder) {
            holder.refreshData(home4Datas, position);
        } else if (holder instanceof GridViewHolder1) {
            holder.refreshData(goods1, position);
        } else if (holder instanceof GridViewHolder2) {
            holder.refreshData(goods2, position);
        } else if (holder instanceof GridViewHolder3) {
            holder.refreshData(goods3, position);
        } else if (holder instanceof GridViewHolder4) {
            holder.refreshData(goods4, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null typeList counts as zero rows, so RecyclerView never asks getItemViewType or
        // onBindViewHolder about any position.
        return typeList == null ? 0 : typeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the tag with each known string in turn. For example, "goods3" fails six tests
        // and yields goods_3 (1007). Any other tag yields 1, including a different letter case
        // such as "ADV", because equals is case-sensitive. A null entry throws
        // NullPointerException at the first comparison.
        return typeList.get(position).equals("adv") ?
                adv :
                typeList.get(position).equals("top") ?
                        top :
                        typeList.get(position).equals("home1") ?
                                home1 :
                                typeList.get(position).equals("home2") ?
                                        home2 :
                                        typeList.get(position).equals("home4") ?
                                                home4 :
                                                typeList.get(position).equals("goods1") ?
                                                        goods_1 :

                                                        typeList.get(position).equals("goods2") ?
                                                                goods_2 :

                                                                typeList.get(position).equals("goods3") ?
                                                                        goods_3 :

                                                                        typeList.get(position).equals("goods4") ?
                                                                                goods_4 : 1;

    }

    /**
     * First goods section: a heading from goods1_title above a nested two-column RecyclerView of
     * GoodsViewHolder cells. GridViewHolder2 to 4 repeat this class and differ only in the title
     * field they read.
     */
    public class GridViewHolder1 extends BaseHolder<List<Goods>> {


        /**
         * Column count of the nested grid. It matches GoodsViewHolder sizing each image to half
         * the screen width.
         */
        private final int ONE_LINE_SHOW_NUMBER = 2;
        private Context context;


        private RecyclerView item_recyclerview;

        private TextView tv_title;
        private List<Goods> data;

        /**
         * The nested RecyclerView and the heading view come from item_recyclerview2. The parent's
         * Context is kept to build a layout manager on each bind.
         */
        public GridViewHolder1(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            item_recyclerview = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
            tv_title = (TextView) itemView.findViewById(R.id.tv_time_goods_name);
            context = parent.getContext();
        }

        @Override
        public void refreshData(List<Goods> data, int position) {
            super.refreshData(data, position);
            // The heading comes from the outer goods1_title field, not from the data argument.
            tv_title.setText(goods1_title);
            // Must be set before the adapter is attached. GridAdapter has no list of its own and
            // reads this field for both its count and its items, so it follows the latest bind.
            this.data = data;

            // A new layout manager and adapter are made on every bind, so a recycled holder shows
            // only the list passed now. With two columns and vertical orientation, five goods fill
            // three rows, and the last row has one cell.
            item_recyclerview.setLayoutManager(new GridLayoutManager(context, ONE_LINE_SHOW_NUMBER, GridLayoutManager.VERTICAL, false));
            item_recyclerview.setAdapter(new GridAdapter());
        }

        /**
         * Inner class of the holder, so data here means the enclosing holder's field. That field
         * must be non-null when the grid lays out, since getItemCount calls size() on it.
         */
        private class GridAdapter extends RecyclerView.Adapter<BaseHolder> {

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new GoodsViewHolder(R.layout.item_gridview, parent, viewType);
            }

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                // Each cell gets one Goods, which matches GoodsViewHolder's type parameter.
                holder.refreshData(data.get(position), position);
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        }
    }


    /**
     * Same structure as GridViewHolder1, headed by goods2_title and showing whatever list
     * onBindViewHolder passes, which is goods2.
     */
    public class GridViewHolder2 extends BaseHolder<List<Goods>> {


        private final int ONE_LINE_SHOW_NUMBER = 2;
        private Context context;


        private RecyclerView item_recyclerview;
        private List<Goods> data;

        private TextView tv_title;

        public GridViewHolder2(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            item_recyclerview = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
            tv_title = (TextView) itemView.findViewById(R.id.tv_time_goods_name);
            context = parent.getContext();
        }

        @Override
        public void refreshData(List<Goods> data, int position) {
            super.refreshData(data, position);
            tv_title.setText(goods2_title);
            this.data = data;

            item_recyclerview.setLayoutManager(new GridLayoutManager(context, ONE_LINE_SHOW_NUMBER, GridLayoutManager.VERTICAL, false));
            item_recyclerview.setAdapter(new GridAdapter());
        }

        private class GridAdapter extends RecyclerView.Adapter<BaseHolder> {

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new GoodsViewHolder(R.layout.item_gridview, parent, viewType);
            }

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                holder.refreshData(data.get(position), position);
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        }

    }

    /**
     * Same structure as GridViewHolder1, headed by goods3_title and fed goods3 by
     * onBindViewHolder.
     */
    public class GridViewHolder3 extends BaseHolder<List<Goods>> {


        private final int ONE_LINE_SHOW_NUMBER = 2;
        private Context context;


        private RecyclerView item_recyclerview;
        private List<Goods> data;

        private TextView tv_title;

        public GridViewHolder3(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            item_recyclerview = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
            tv_title = (TextView) itemView.findViewById(R.id.tv_time_goods_name);
            context = parent.getContext();
        }

        @Override
        public void refreshData(List<Goods> data, int position) {
            super.refreshData(data, position);
            tv_title.setText(goods3_title);
            this.data = data;

            item_recyclerview.setLayoutManager(new GridLayoutManager(context, ONE_LINE_SHOW_NUMBER, GridLayoutManager.VERTICAL, false));
            item_recyclerview.setAdapter(new GridAdapter());
        }

        private class GridAdapter extends RecyclerView.Adapter<BaseHolder> {

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new GoodsViewHolder(R.layout.item_gridview, parent, viewType);
            }

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                holder.refreshData(data.get(position), position);
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        }

    }

    /**
     * Same structure as GridViewHolder1, headed by goods4_title and fed goods4 by
     * onBindViewHolder.
     */
    public class GridViewHolder4 extends BaseHolder<List<Goods>> {


        private final int ONE_LINE_SHOW_NUMBER = 2;
        private Context context;


        private RecyclerView item_recyclerview;
        private List<Goods> data;

        private TextView tv_title;

        public GridViewHolder4(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            item_recyclerview = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
            tv_title = (TextView) itemView.findViewById(R.id.tv_time_goods_name);
            context = parent.getContext();
        }

        @Override
        public void refreshData(List<Goods> data, int position) {
            super.refreshData(data, position);
            tv_title.setText(goods4_title);
            this.data = data;

            item_recyclerview.setLayoutManager(new GridLayoutManager(context, ONE_LINE_SHOW_NUMBER, GridLayoutManager.VERTICAL, false));
            item_recyclerview.setAdapter(new GridAdapter());
        }

        private class GridAdapter extends RecyclerView.Adapter<BaseHolder> {

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new GoodsViewHolder(R.layout.item_gridview, parent, viewType);
            }

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                holder.refreshData(data.get(position), position);
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        }

    }


    /**
     * Binds a GridView to the outer goods1 list once, in the constructor. refreshData only
     * forwards to BaseHolder, so the GridView's list is fixed when the holder is created.
     */
    public class GVViewHolder1 extends BaseHolder<List<Goods>> {

        private Context context;
        /**
         * Field initializers run right after the super constructor returns, so itemView is already
         * available here, and gv is set before the constructor body uses it.
         */
        private GridView gv = (GridView) itemView.findViewById(R.id.gridView_goods);

        public GVViewHolder1(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            // GridViewAdapter receives the goods1 list that this adapter holds when the holder is
            // created.
            GridViewAdapter adapter = new GridViewAdapter(parent.getContext(), goods1);
            gv.setAdapter(adapter);
        }

        @Override
        public void refreshData(List<Goods> data, int position) {
            super.refreshData(data, position);
        }
    }

    /**
     * Same as GVViewHolder1, built on the goods2 list.
     */
    public class GVViewHolder2 extends BaseHolder<List<Goods>> {

        private Context context;
        private GridView gv = (GridView) itemView.findViewById(R.id.gridView_goods);

        public GVViewHolder2(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            GridViewAdapter adapter = new GridViewAdapter(parent.getContext(), goods2);
            gv.setAdapter(adapter);
        }

        @Override
        public void refreshData(List<Goods> data, int position) {
            super.refreshData(data, position);
        }
    }

    /**
     * Same as GVViewHolder1, built on the goods3 list.
     */
    public class GVViewHolder3 extends BaseHolder<List<Goods>> {

        private Context context;
        private GridView gv = (GridView) itemView.findViewById(R.id.gridView_goods);

        public GVViewHolder3(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            GridViewAdapter adapter = new GridViewAdapter(parent.getContext(), goods3);
            gv.setAdapter(adapter);
        }

        @Override
        public void refreshData(List<Goods> data, int position) {
            super.refreshData(data, position);
        }
    }

    /**
     * Same as GVViewHolder1, built on the goods4 list.
     */
    public class GVViewHolder4 extends BaseHolder<List<Goods>> {

        private Context context;
        private GridView gv = (GridView) itemView.findViewById(R.id.gridView_goods);

        public GVViewHolder4(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            GridViewAdapter adapter = new GridViewAdapter(parent.getContext(), goods4);
            gv.setAdapter(adapter);
        }

        @Override
        public void refreshData(List<Goods> data, int position) {
            super.refreshData(data, position);
        }
    }

    /**
     * One cell of a nested goods grid: a square image, the name and the price. A tap anywhere on
     * the item opens that goods page.
     */
    public class GoodsViewHolder extends BaseHolder<Goods> {
        private Context context;

        private LinearLayout ll_item;

        private ImageView iv_goods_image;
        private TextView tv_goods_name;
        private TextView tv_goods_prices;

        private ImageView imageview_item;

        public GoodsViewHolder(int viewId, ViewGroup parent, int viewType) {

            super(viewId, parent, viewType);
            context = parent.getContext();
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_prices = (TextView) itemView.findViewById(R.id.tv_goods_prices);

            // The image is forced square at half the screen width to fit the two grid columns. For
            // a 1080-pixel screen both sides become 540; for 1081, integer division also gives
            // 540.
            ViewGroup.LayoutParams layoutParams = iv_goods_image.getLayoutParams();
            int value = screenWidth / 2 ;
            layoutParams.width = value;
            layoutParams.height = value;
            iv_goods_image.setLayoutParams(layoutParams);
        }

        @Override
        public void refreshData(final Goods data, int position) {
            super.refreshData(data, position);
            // Glide loads the image asynchronously and fills the view when the image arrives; the
            // address is used exactly as getGoods_image returns it.
            Glide.with(context).load(data.getGoods_image()).into(iv_goods_image);
            tv_goods_name.setText(data.getGoods_name());
            // The price is appended after the prefix "¥:" as getGoods_promotion_price returns it,
            // with no number formatting here.
            tv_goods_prices.setText("¥:" + data.getGoods_promotion_price());

            // Each bind replaces the previous listener. Because data is final, the listener opens
            // the goods of this bind, not of an earlier one.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page address is built by plain concatenation: ULinkUtils.goods_url, then
                    // the goods id, then ULinkUtils.footer_url, with no separator added here.
                    ULinkUtils.gotoJSActivity(context, ULinkUtils.goods_url + data.getGoods_id() + ULinkUtils.footer_url);
                }
            });
        }
    }


    /**
     * Shows the ADV list in a RollPagerView. The constructor sets it up once, with a play delay of
     * 2000, an animation time of 500, and a point hint view.
     */
    public class ADVViewHolder extends BaseHolder<List<ADV>> {
        private Context context;
        private RollPagerView rollPagerView;
        private List<ADV> adv_datas;

        public ADVViewHolder(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            context = parent.getContext();
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.roll_view_pager);
            //设置播放时间间隔
            rollPagerView.setPlayDelay(2000);
            //设置动画时长
            rollPagerView.setAnimationDurtion(500);
            // The hint view draws its points in white and gray on the pager.
            rollPagerView.setHintView(new ColorPointHintView(context, Color.WHITE, Color.GRAY));
        }

        @Override
        public void refreshData(List<ADV> data, int position) {

            // A new TestNormalAdapter is built from the list on each bind, so the pager shows the
            // list it was last given.
            rollPagerView.setAdapter(new TestNormalAdapter(context, data));
            super.refreshData(data, position);
        }

    }

    /**
     * A row of four images, each of which opens PhotoActivity. The bound String is not displayed.
     */
    public class TopViewHolder extends BaseHolder<String> {
        private Context context;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;
        private ImageView iv4;

        public TopViewHolder(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            context = parent.getContext();
            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.iv2);
            iv3 = (ImageView) itemView.findViewById(R.id.iv3);
            iv4 = (ImageView) itemView.findViewById(R.id.iv4);
        }

        @Override
        public void refreshData(String data, int position) {

            // Listeners are set on bind rather than in the constructor, and all four do the same
            // thing.
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPhotoActivity(context);
                }
            });
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPhotoActivity(context);
                }
            });
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPhotoActivity(context);
                }
            });
            iv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPhotoActivity(context);
                }
            });
            super.refreshData(data, position);
        }
    }

    /**
     * Shows one Home1 image. onBindViewHolder passes a one-element list, and a tap opens the
     * entry's URL.
     */
    public class Home1ViewHolder extends BaseHolder<List<Home1>> {
        private Context context;
        private ImageView iv_home1;
        /**
         * Read by the click listener at tap time, so a tap uses the URL from the most recent bind.
         */
        String url = "";

        public Home1ViewHolder(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            context = parent.getContext();
            iv_home1 = (ImageView) itemView.findViewById(R.id.iv_home1);
        }

        @Override
        public void refreshData(List<Home1> data, int position) {
            super.refreshData(data, position);
            // An empty list changes nothing, so a recycled holder keeps the image and listener of
            // its previous bind.
            if (data.size() > 0) {
                Glide.with(context).load(data.get(0).getImage()).into(iv_home1);
                url = data.get(0).getUrl();
                iv_home1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty URL makes the tap do nothing.
                        if (!url.equals("")) {
                            ULinkUtils.gotoJSActivity(context, url);
                        }
                    }
                });
            }

        }
    }

    /**
     * Shows a heading and the first three Home2 entries as images. Indices 0 to 2 are read with no
     * size check, so the list needs at least three entries, and any further entries are not shown.
     */
    public class Home2ViewHolder extends BaseHolder<List<Home2>> {
        private Context context;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;

        private TextView tv_home2_title;
        private List<String> home1Datas;

        public Home2ViewHolder(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            context = parent.getContext();
            iv1 = (ImageView) itemView.findViewById(R.id.home2_iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.home2_iv2);
            iv3 = (ImageView) itemView.findViewById(R.id.home2_iv3);
            tv_home2_title = (TextView) itemView.findViewById(R.id.tv_home2_title);
        }

        @Override
        public void refreshData(final List<Home2> data, int position) {

            // The three loads are independent; Glide fills each view when its own image arrives.
            Glide.with(context).load(data.get(0).getRectangle_image()).into(iv1);
            Glide.with(context).load(data.get(1).getRectangle_image()).into(iv2);
            Glide.with(context).load(data.get(2).getRectangle_image()).into(iv3);

            // The heading comes from the outer home2_title, not from the list.
            tv_home2_title.setText(home2_title);

            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the URL only when it is longer than 10 characters, which also
                    // rules out the empty string. For example, a 10-character URL is ignored. The
                    // list is read again at tap time.
                    if (!data.get(0).getRectangle_url().equals("") && data.get(0).getRectangle_url().length() > 10) {
                        ULinkUtils.gotoJSActivity(context, data.get(0).getRectangle_url());
                    }
                }
            });
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.get(1).getRectangle_url().equals("") && data.get(1).getRectangle_url().length() > 10) {
                        ULinkUtils.gotoJSActivity(context, data.get(1).getRectangle_url());
                    }
                }
            });
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.get(2).getRectangle_url().equals("") && data.get(2).getRectangle_url().length() > 10) {
                        ULinkUtils.gotoJSActivity(context, data.get(2).getRectangle_url());
                    }
                }
            });
            super.refreshData(data, position);
        }
    }

    /**
     * Same logic as Home2ViewHolder, applied to Home4 entries and home4_title with its own view
     * ids. It also needs at least three entries.
     */
    public class Home4ViewHolder extends BaseHolder<List<Home4>> {
        private Context context;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;


        private TextView tv_home4_title;
        private List<String> home1Datas;

        public Home4ViewHolder(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            context = parent.getContext();
            iv1 = (ImageView) itemView.findViewById(R.id.home4_iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.home4_iv2);
            iv3 = (ImageView) itemView.findViewById(R.id.home4_iv3);
            tv_home4_title = (TextView) itemView.findViewById(R.id.tv_home4_title);

        }

        @Override
        public void refreshData(final List<Home4> data, int position) {

            Glide.with(context).load(data.get(0).getRectangle_image()).into(iv1);
            Glide.with(context).load(data.get(1).getRectangle_image()).into(iv2);
            Glide.with(context).load(data.get(2).getRectangle_image()).into(iv3);

            tv_home4_title.setText(home4_title);

            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as in Home2ViewHolder: only URLs longer than 10 characters are
                    // opened.
                    if (!data.get(0).getRectangle_url().equals("") && data.get(0).getRectangle_url().length() > 10) {
                        ULinkUtils.gotoJSActivity(context, data.get(0).getRectangle_url());
                    }
                }
            });
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.get(1).getRectangle_url().equals("") && data.get(1).getRectangle_url().length() > 10) {
                        ULinkUtils.gotoJSActivity(context, data.get(1).getRectangle_url());
                    }
                }
            });
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.get(2).getRectangle_url().equals("") && data.get(2).getRectangle_url().length() > 10) {
                        ULinkUtils.gotoJSActivity(context, data.get(2).getRectangle_url());
                    }
                }
            });
            super.refreshData(data, position);
        }
    }

    /**
     * Shows the bound String in the tv_time_goods_name view, the same id the goods holders use for
     * their heading.
     */
    public class TitleViewHolder extends BaseHolder<String> {
        private TextView tv;

        public TitleViewHolder(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            tv = (TextView) itemView.findViewById(R.id.tv_time_goods_name);
        }

        @Override
        public void refreshData(String data, int position) {
            // The text is set before the call to BaseHolder, as in ADVViewHolder and
            // TopViewHolder, while the other holders call BaseHolder first.
            tv.setText(data);
            super.refreshData(data, position);
        }
    }

    /**
     * Opens PhotoActivity with an explicit Intent from the given Context; the top row passes its
     * parent view's Context.
     */
    private void gotoPhotoActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PhotoActivity.class);
        context.startActivity(intent);
    }

}
