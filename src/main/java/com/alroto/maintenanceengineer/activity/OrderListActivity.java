/*
 * Shows orders in four tabs, each an OrderFragment told its tab by an "index" argument of 0 to 3,
 * paged by a ViewPager under a PagerSlidingTabStrip. A tab's fragment is asked to reload each time
 * its page is selected, the first shown tab once after layout, and the current tab again when a
 * PayResultEvent reports success. list_fragment maps pager position to fragment for all three
 * paths, so initViewPage must fill it before any of them runs.
 */
package com.alroto.maintenanceengineer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.OrderFragmentAdapter;
import com.alroto.maintenanceengineer.event.PayResultEvent;
import com.alroto.maintenanceengineer.fragment.OrderFragment;
import com.alroto.maintenanceengineer.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;//返回
    @Bind(R.id.top_title)
    TextView topTitle;//标题
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;//PagerSlidingTabStrip
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;//没有数据显示
    @Bind(R.id.linearLayout_result)
    LinearLayout linearLayoutResult;//记录布局
    /**
     * Fragments in tab order; position i holds the fragment built with index i.
     */
    private List<Fragment> list_fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {

        initView();
    }


    private void initView() {
        // Registers for PayResultEvent, which onEvent takes on the main thread.
        EventBus.getDefault().register(this);
        initTitle();
        initViewPage();
        // The page listener does not fire for the starting page, so the first tab's data is
        // requested here by hand, once the pager has created the page's views (an answer that
        // came before them would be dropped).
        final OrderFragment orderFragment = (OrderFragment) list_fragment.get(viewpager.getCurrentItem());
        viewpager.post(new Runnable() {
            @Override
            public void run() {
                orderFragment.sendRequest();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // Only a SUCCEED result reloads, and only the tab now shown; the other tabs reload when
        // next selected.
        if (event.result == PayResultEvent.Result.SUCCEED) {//支付成功之后刷新数据
            OrderFragment orderFragment = (OrderFragment) list_fragment.get(viewpager.getCurrentItem());
            orderFragment.sendRequest();
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPage() {
        list_fragment = new ArrayList<>();
        // The title at position i goes with the fragment given index i, so the four titles set the
        // four indexes 0 to 3.
        String[] strings = new String[]{
                getString(R.string.all_order),
                getString(R.string.purchase_success),
                getString(R.string.to_be_paid),
                getString(R.string.transaction_closed)};//订单类型
        for (int i = 0; i < strings.length; i++) {
            OrderFragment orderFragment = new OrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            orderFragment.setArguments(bundle);
            list_fragment.add(orderFragment);
        }
        // The adapter gets the same list and titles, so pager position, fragment and tab title
        // line up by index.
        OrderFragmentAdapter adapter = new OrderFragmentAdapter(getSupportFragmentManager(), list_fragment, strings);
        viewpager.setAdapter(adapter);

        tabs.setTextColor(getResources().getColor(R.color.gray_color3));
        tabs.setTextSize(Util.sp2px(mContext, 16));
        tabs.setViewPager(viewpager);
        tabs.setTextColorStateListResource(R.color.tab_text_color2);

        // The page listener is handed to the tab strip, which holds the pager from the line above;
        // every selection reloads that page's fragment, so going back to a tab fetches it again.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                OrderFragment orderFragment = (OrderFragment) list_fragment.get(position);
                orderFragment.sendRequest();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitle() {
        topTitle.setText(R.string.center_my_order_txt);
        leftBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
