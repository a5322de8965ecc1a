/*
 * Drives a banner ViewPager by wrapping the list in an ImageViewAdapter, starting at position
 * list.size()*100 and advancing one page every 4000 ms through a Handler message that re-posts
 * itself. The four-argument constructor also fills a LinearLayout with one dot per banner and
 * registers itself as page listener, so the dot at position modulo list size is highlighted.
 * startAutoRotate and stopAutoRotate post or remove the pending message and track the state in
 * isAutoRotate.
 */
package com.raldarix.goutripservice.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.adapter.ImageViewAdapter;
import com.raldarix.goutripservice.entity.BannerList;

import java.util.List;

/**
 * 轮播组件
 * 1.需要实现自动轮播功能
 * 2.当用户手动滑动时，应该有轮播点相应切换
 *
 */
public class ImageViewPager implements ViewPager.OnPageChangeListener {

    private final int AUTO_ROTATE_DELAYED = 4000;   //自动轮播间隔：毫秒
    /**
     * The what value lets removeMessages cancel only the rotation messages on this handler.
     */
    private final int AUTO_ROTATE_WHAT = 0x100;     //自动轮播消息标识
    private boolean isAutoRotate = true;            //是否开启自动轮播

    /**
     * 设置数据、轮播点数量、自动轮播开关
     */
    private ViewPager viewPager;
    /**
     * An empty list makes getChildAt(0) return null in the indicator constructor and the modulo in
     * onPageSelected divide by zero.
     */
    private List<BannerList> list;
    private LinearLayout indicatorLayout;
    private Context context;

    //记录当前界面
    private int currentItem = 0;

    /**
     * 轮播切换handler
     * 被AUTO_ROTATE_WHAT命中，则让viewPager切换到下一个并重新计时
     */
    private Handler.Callback handleCallback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if(msg.what == AUTO_ROTATE_WHAT){
                // Wraps to 0 only when the position equals list.size() - 1; from a start of 300
                // with 3 banners it simply steps 301, 302 and onward.
                if (viewPager.getCurrentItem() == list.size() - 1) {
                    viewPager.setCurrentItem(0);
                }else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                }
                // Re-posting after each switch keeps the loop alive until stopAutoRotate removes
                // the pending message.
                handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
                return true;
            }
            return false;
        }
    };
    /**
     * Bound to the Looper of the thread that builds this object, so the callback runs there.
     */
    private Handler handler = new Handler(handleCallback);

    /*
     * 构造：初始化adapter,设置自动轮播
     */
    public ImageViewPager(Context context, ViewPager viewPager,List<BannerList> list){
        this.viewPager = viewPager;
        this.list = list;
        //构造自定义数据适配器：ImageViewAdapter
        ImageViewAdapter adapter = new ImageViewAdapter(context,list);
        viewPager.setAdapter(adapter);
        //设置viewpager默认位置为list.size()*100
        viewPager.setCurrentItem(list.size()*100);
        //设置Handler切换自动轮播
        handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
    }
    /*
     * 构造：初始化adapter,滑动监听,设置点数量，设置自动轮播
     */
    public ImageViewPager(Context context, ViewPager viewPager,List<BannerList> list,LinearLayout indicatorLayout){
        // Only this constructor sets indicatorLayout and registers onPageSelected; the other
        // leaves both unset.
        this.indicatorLayout = indicatorLayout;
        this.viewPager = viewPager;
        this.list = list;
        this.context = context;
        //设置点数量(大小为14,边距为10)
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
        lp.setMargins(10, 0, 10, 0);
        for(int i = 0; i<list.size(); i++){
            View view = new View(context);
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.dot_normal);
            indicatorLayout.addView(view);
        }
        // Dot 0 is focused because the start position has remainder 0, e.g. 300 % 3 == 0.
        indicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
        //如需实现滑动页面，在滑动时改变指示点：设置滑动监听
        viewPager.setOnPageChangeListener(this);
        //设置默认位置为list.size()*100
        currentItem = list.size()*100;
        //构造自定义数据适配器：ImageViewAdapter
        ImageViewAdapter adapter = new ImageViewAdapter(context,list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);
        //设置Handler切换自动轮播
        handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
    }
    //开启自动轮播
    public void startAutoRotate(){
        // The flag guard stops a second message being posted, which would advance the pager twice
        // per interval.
        if(!isAutoRotate){
            //如果是关闭状态，就开启
            handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
            isAutoRotate = true;
        }
    }
    //停止自动轮播
    public void stopAutoRotate(){
        if(isAutoRotate){
            //如果是开启状态，就关闭
            handler.removeMessages(AUTO_ROTATE_WHAT);
            isAutoRotate = false;
        }
    }
    //判断：是否在自动轮播
    public boolean isAutoRotate(){
        return isAutoRotate;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    //获取当前页码，然后进行指示点改变
    @Override
    public void onPageSelected(int newIndex) {
        // currentItem still holds the previous position here; with 3 dots, moving from 301 to 302
        // clears dot 1 and focuses dot 2.
        indicatorLayout.getChildAt(currentItem%list.size()).setBackgroundResource(R.drawable.dot_normal);
        currentItem = newIndex;
        indicatorLayout.getChildAt(currentItem % list.size()).setBackgroundResource(R.drawable.dot_focused);
    }
}
