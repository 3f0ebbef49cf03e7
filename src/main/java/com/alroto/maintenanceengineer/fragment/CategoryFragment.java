/*
 * Shows course categories as three tag groups filled from one server enum request, plus a search
 * field that only opens SearchAllActivity. afterBindView registers the click handler and starts
 * the request. The Retrofit callback sorts the returned entries into nursing, medicine and healthy
 * lists by numeric code, then inflates one TextView per entry into the matching layout.
 * ButterKnife.unbind clears the bound view fields in onDestroyView, so the callback checks one of
 * them before touching views.
 */
package com.alroto.maintenanceengineer.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alroto.base.base.BaseFragment;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.SearchAllActivity;
import com.alroto.maintenanceengineer.bean.EumsBean;
import com.alroto.maintenanceengineer.requestInterface.Api;
import com.alroto.maintenanceengineer.view.HotSearchLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课程分类
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.home_search_et)
    EditText homeSearchEt;
    @Bind(R.id.course_category_healthy_layout)
    HotSearchLayout courseCategoryHealthyLayout;
    @Bind(R.id.course_category_medicine_layout)
    HotSearchLayout courseCategoryMedicineLayout;
    @Bind(R.id.course_category_nursing_layout)
    HotSearchLayout courseCategoryNursingLayout;

    /**
     * initList fills these lists and updateUI reads them; they start empty and are only appended
     * to.
     */
    private List<EumsBean.DataBean> nursingList = new ArrayList<>();
    private List<EumsBean.DataBean> healthyList = new ArrayList<>();
    private List<EumsBean.DataBean> medicineList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initUI();
        initData();
    }


    private void initUI() {
        homeSearchEt.setOnClickListener(this);
    }

    private void initData() {
        sendRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search box only acts as a button that opens SearchAllActivity, so the keyboard is
        // kept hidden each time the page returns. The field is null once onDestroyView has
        // unbound it, and BaseFragment reuses the view without binding it again.
        if (homeSearchEt != null) {
            Util.hideSoftInput(homeSearchEt);
        }
    }


    private void sendRequest() {
        // Asks for the enum set named CourseCategory; a failed call is ignored and leaves the
        // layouts empty.
        Call<EumsBean> eumsBeanCall = Api.request().getEums("CourseCategory");
        eumsBeanCall.enqueue(new Callback<EumsBean>() {
            @Override
            public void onResponse(Call<EumsBean> call, Response<EumsBean> response) {
                // The layouts are null once onDestroyView has unbound them.
                if (courseCategoryNursingLayout == null) return;
                EumsBean eumsBean = response.body();
                // A response with no body, as for an HTTP error, or with no data list draws
                // nothing.
                if (eumsBean == null || eumsBean.getData() == null) {
                    return;
                }
                initList(eumsBean);
                updateUI();
            }

            @Override
            public void onFailure(Call<EumsBean> call, Throwable t) {
            }
        });
    }

    /**
     * 列表数据处理
     * @param eumsBean
     */
    private void initList(EumsBean eumsBean) {
        // Code ranges pick the group: 0–19 nursing, 20–39 medicine, 40–59 healthy; codes outside
        // 0–59 are dropped. For example, code 25 fails the first test and passes the second, so it
        // goes to medicineList.
        for (EumsBean.DataBean dataBean : eumsBean.getData()) {
            if (dataBean.getCode() > -1 && dataBean.getCode() < 20) {
                nursingList.add(dataBean);
            } else if (dataBean.getCode() > 19 && dataBean.getCode() < 40) {
                medicineList.add(dataBean);
            } else if (dataBean.getCode() > 39 && dataBean.getCode() < 60) {
                healthyList.add(dataBean);
            }
        }

    }

    private void updateUI() {
        initChildViews(courseCategoryNursingLayout, nursingList);
        initChildViews(courseCategoryMedicineLayout, medicineList);
        initChildViews(courseCategoryHealthyLayout, healthyList);
    }


    /**
     * Each child is inflated with the layout as parent for its layout params but not attached,
     * then added explicitly; the tag holds the code as a string, so code 25 becomes "25".
     */
    private void initChildViews(HotSearchLayout categoryLayout, List<EumsBean.DataBean> dataBeans) {
        for (int i = 0; i < dataBeans.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.hot_search_tv, categoryLayout, false);
            tv.setText(dataBeans.get(i).getText());
            tv.setTag(dataBeans.get(i).getCode() + "");
            tv.setOnClickListener(new View.OnClickListener() {
                @TargetApi(17)
                @Override
                public void onClick(View v) {
                }
            });

            categoryLayout.addView(tv);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the response callback and onResume check.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the search field is registered with this listener, so other ids fall through.
        switch(v.getId()) {
            case R.id.home_search_et:
                Intent intent = new Intent(mContext, SearchAllActivity.class);
                startActivity(intent);
                break;
        }
    }


}
