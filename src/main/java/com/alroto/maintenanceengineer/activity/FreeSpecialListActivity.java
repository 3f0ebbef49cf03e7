/*
 * Shows a list of free items for one id passed in the launching Intent, with a count heading, and
 * opens a detail page when a row is tapped. afterBindView runs its steps in order: read the Intent
 * extras, wire the listeners, then send a single Retrofit request behind a progress dialog. The
 * response callback stores the bean, and the row click listener later reads that same bean by
 * position, so freeSpecialListBean is shared between them. Pull-to-refresh and load-more are both
 * switched off, so the request is made only once per screen.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.LogUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.FreeSpecialListAdapter;
import com.alroto.maintenanceengineer.bean.FreeSpecialListBean;
import com.alroto.maintenanceengineer.requestInterface.Api;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeSpecialListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.free_num_tv)
    TextView freeNumTv;
    @Bind(R.id.free_list_lv)
    ListView freeListLv;
    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    private String mId="";
    /**
     * Sent together with mId as the second argument of getFreeSpecialList.
     */
    private int getNum=3;
    private int pageIndex=1;
    private static final int PAGE_SIZE = 10;
    private FreeSpecialListAdapter freeSpecialListAdapter;
    private FreeSpecialListBean freeSpecialListBean;
    List<FreeSpecialListBean.DataBean> specials;
    @Override
    public int getLayoutId() {
        return R.layout.activity_free_special_list;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        getIntentData();
        initUI();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        topTitle.setText(intent.getStringExtra("title"));
        // Replaces the empty default; getStringExtra gives null if the caller put no "id" extra,
        // and that value is then sent as it is.
        mId = intent.getStringExtra("id");
    }

    private void initUI() {
        leftBackIv.setOnClickListener(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull gesture never starts a refresh, so onRefreshBegin
                // can stay empty.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
        mPtrClassicFrameLayout.setLoadMoreEnable(false);
        freeListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after onResponse has set an adapter built from this same bean's
                // data, so position indexes the list that is shown.
                FreeSpecialListBean.DataBean dataBean=freeSpecialListBean.getData().get(position);
                FreeSpecialDetailActivity.jumpThisPage(mContext,dataBean.getTitle(),dataBean.getCreateTime(),dataBean.getCreateName()
                        ,dataBean.getPoster(),dataBean.getContent());
            }
        });
    }


    private void initData() {
        sendRequest();
    }

    private void sendRequest() {
        showProgressDialog();
        getFreeList();
    }

    private void getFreeList(){
        Call<FreeSpecialListBean> freeSpecialListBeanCall = Api.request().getFreeSpecialList(mId, getNum);
        freeSpecialListBeanCall.enqueue(new Callback<FreeSpecialListBean>() {
            @Override
            public void onResponse(Call<FreeSpecialListBean> call, Response<FreeSpecialListBean> response) {
                // Dismissed first in both callbacks, so the dialog shown by sendRequest closes
                // whether the call succeeds, returns an empty body or fails.
                dissmissProgressDialog();
                freeSpecialListBean = response.body();
                LogUtil.i("dddd","dddddddddddddddddddd");
                if (freeSpecialListBean!=null && freeSpecialListBean.getData()!=null){
                    LogUtil.i("dddd","eeeeeeeeeeee");
                    String text = getString(R.string.free_special_num);
                    // The size is passed as a string into the free_special_num format; with four
                    // items the placeholder becomes "4".
                    freeNumTv.setText(String.format(text,freeSpecialListBean.getData().size()+""));
                    // A new adapter is made for each response rather than an old one being
                    // updated.
                    freeSpecialListAdapter = new FreeSpecialListAdapter(mContext, freeSpecialListBean.getData());
                    freeListLv.setAdapter(freeSpecialListAdapter);
                }
            }

            @Override
            public void onFailure(Call<FreeSpecialListBean> call, Throwable t) {
                // A failure only closes the dialog; the count and the list stay empty.
                dissmissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
        }
    }
}
