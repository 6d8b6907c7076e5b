/*
 * Runs a five-tab screen: tapping one of five bottom-bar images swaps the matching fragment into
 * the main frame and highlights that image. Fragments report user actions through the
 * OnMainListener callbacks, which switch tabs or open JSActivity. The activity registers with
 * EventBus between onStart and onStop. When it registers, a pending sticky MessageEvent, such as
 * the one JSActivity posts after a login, is delivered at once. A "yes" message selects the fifth
 * tab, and any other message selects the first.
 */
package com.welvero.ulink;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvero.fragment.Fragment1;
import com.welvero.fragment.Fragment2;
import com.welvero.fragment.Fragment3;
import com.welvero.fragment.Fragment4;
import com.welvero.fragment.Fragment5;
import com.welvero.utils.MessageEvent;
import com.welvero.utils.ULinkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Fragment2.OnMainListener2,Fragment3.OnMainListener3,Fragment4.OnMainListener4,Fragment1.OnMainListener1 {
    private FrameLayout fl;
    private ImageView iv1,iv2,iv3,iv4,iv5;
    private Fragment1 fragment1;
    private Fragment2 fragment2;
    private Fragment3 fragment3;
    private Fragment4 fragment4;
    private Fragment5 fragment5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // The first tab is shown when the screen is created.
        clickBarChange1();
    }

    /**
     * Registering in onStart means a sticky event posted while JSActivity was in front is
     * delivered as soon as this screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Puts the address under "url", the same extra key JSActivity reads in getIntentContent.
     */
    private void gotoJSActivity(String url){
        Intent intent=new Intent(MainActivity.this,JSActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }
    private void initView(){
        fl= (FrameLayout) findViewById(R.id.main_frame_id);
        iv1= (ImageView) findViewById(R.id.bar_iv1);
        iv1.setOnClickListener(this);
        iv2= (ImageView) findViewById(R.id.bar_iv2);
        iv2.setOnClickListener(this);
        iv3= (ImageView) findViewById(R.id.bar_iv3);
        iv3.setOnClickListener(this);
        iv4= (ImageView) findViewById(R.id.bar_iv4);
        iv4.setOnClickListener(this);
        iv5= (ImageView) findViewById(R.id.bar_iv5);
        iv5.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bar_iv1:  clickBarChange1();  break;
            case R.id.bar_iv2:  clickBarChange2();  break;
            case R.id.bar_iv3:  clickBarChange3();  break;
            case R.id.bar_iv4:  clickBarChange4();  break;
            case R.id.bar_iv5:  clickBarChange5();  break;
        }
    }

    /**
     * Created on the main thread with the field initialisers, so messages are handled on the main
     * looper; a what value of 1 selects the first tab, and all others are ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    clickBarChange1();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void OnMainListener2() {

    }

    @Override
    public void OnMainListener3() {

    }

    /**
     * Posts the tab switch instead of calling clickBarChange1 directly, so it runs after the
     * current fragment callback has returned.
     */
    @Override
    public void OnMainListener4() {
        Message message=new Message();
        message.what=1;
        handler.sendMessage(message);

    }

    @Override
    public void OnMainListener41() {
        clickBarChange4();
    }

    /**
     * Runs on the main thread, because ThreadMode.MAIN is set, so fragment transactions and image
     * updates are allowed here.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent){
        // Removing the sticky event stops it from being delivered again on the next onStart, which
        // would otherwise switch tabs again each time the screen returns.
        EventBus.getDefault().removeStickyEvent(messageEvent);
        // For example, after JSActivity.getKey(k, "yes") finishes, this screen restarts, receives
        // "yes", and shows the fifth tab; after clearKey it receives "clearKey" and shows the
        // first tab.
        if(messageEvent.message.equals("yes")){
            clickBarChange5();
            Log.i("info","-------yes");

        }
        else{
            clickBarChange1();
        }
    }
    /**
     * Only the first tab keeps its fragment once created and replaces the same instance back in.
     * The other four tabs build a new fragment on every call.
     */
    public void clickBarChange1(){
        if(fragment1==null){
            fragment1=new Fragment1();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_id,fragment1).commit();
        // The selected tab gets its "4" image and the other four get their "3" image; each
        // clickBarChange method applies the same pattern for its own tab.
        iv1.setImageResource(R.mipmap.one4);
        iv2.setImageResource(R.mipmap.two3);
        iv3.setImageResource(R.mipmap.three3);
        iv4.setImageResource(R.mipmap.four3);
        iv5.setImageResource(R.mipmap.five3);
    }
    public void clickBarChange2(){
        fragment2=new Fragment2();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_id,fragment2).commit();
        iv1.setImageResource(R.mipmap.one3);
        iv2.setImageResource(R.mipmap.two4);
        iv3.setImageResource(R.mipmap.three3);
        iv4.setImageResource(R.mipmap.four3);
        iv5.setImageResource(R.mipmap.five3);
    }
    public void clickBarChange3(){
        fragment3=new Fragment3();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_id,fragment3).commit();
        iv1.setImageResource(R.mipmap.one3);
        iv2.setImageResource(R.mipmap.two3);
        iv3.setImageResource(R.mipmap.three4);
        iv4.setImageResource(R.mipmap.four3);
        iv5.setImageResource(R.mipmap.five3);
    }
    public void clickBarChange4(){
        fragment4=new Fragment4();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_id,fragment4).commit();
        iv1.setImageResource(R.mipmap.one3);
        iv2.setImageResource(R.mipmap.two3);
        iv3.setImageResource(R.mipmap.three3);
        iv4.setImageResource(R.mipmap.four4);
        iv5.setImageResource(R.mipmap.five3);
    }
    public void clickBarChange5(){
        fragment5=new Fragment5();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_id,fragment5).commit();
        iv1.setImageResource(R.mipmap.one3);
        iv2.setImageResource(R.mipmap.two3);
        iv3.setImageResource(R.mipmap.three3);
        iv4.setImageResource(R.mipmap.four3);
        iv5.setImageResource(R.mipmap.five4);
    }

    /**
     * Fragment1's first callback switches to the third tab.
     */
    @Override
    public void OnMainListener11() {
        clickBarChange3();
    }

    /**
     * Fragment1's second callback opens a web page at ULinkUtils.message_url.
     */
    @Override
    public void OnMainListener12() {
        ULinkUtils.gotoJSActivity(MainActivity.this,ULinkUtils.message_url);
    }

}
