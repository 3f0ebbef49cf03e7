/*
 * Lists the current account's uploads stored in the database table, showing an empty-state text
 * when there are none. Rows are read from the database once when the view is bound. After that,
 * single rows are appended as AddVideoEvent ids arrive over the EventBus. On destroy, rows still
 * uploading are set back to paused and every row is saved. Network changes reaching the base class
 * are passed on to the adapter.
 */
package com.alroto.maintenanceengineer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseFragment;
import com.alroto.base.constant.Constants;
import com.alroto.base.db.UploadTable;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.UploadListAdapter;
import com.alroto.maintenanceengineer.event.AddVideoEvent;
import com.alroto.maintenanceengineer.event.UploadNodata;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class UploadFragment extends BaseFragment {

    @Bind(R.id.course_lv)
    ListView courseLv;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    private UploadListAdapter uploadListAdapter;

    private List<UploadTable> uploadTables = new ArrayList<>();

    private long fileSize = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upload;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Rows are read before initView, so the adapter starts with them.
        getDataFromDB();
        // 初始化listview
        initView();
        // 同页的其他 Fragment 在本页之后创建会占用 BaseFragment.netEvent，创建完后由上传列表接收网络变化
        courseLv.post(new Runnable() {
            @Override
            public void run() {
                netEvent = UploadFragment.this;
            }
        });
    }

    private void initView() {
        uploadListAdapter = new UploadListAdapter(mContext,uploadTables);
        courseLv.setAdapter(uploadListAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddVideoEvent event){
        // The row is looked up by its id, so it must already be stored in the table when the event
        // arrives.
        addData(event.getId());
        uploadListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadNodata event){
        // Hides the list without clearing uploadTables. A later AddVideoEvent shows the list
        // again.
        courseLv.setVisibility(View.GONE);
        noDataTv.setVisibility(View.VISIBLE);
    }

    private void getDataFromDB(){
        uploadTables.clear();
        // Only rows whose accountId equals Constants.accountId are loaded. Clearing first makes a
        // repeat call replace the rows instead of duplicating them.
        uploadTables.addAll(DataSupport.where("accountId = ?", Constants.accountId).find(UploadTable.class));
        if(uploadTables==null || uploadTables.size()<=0){
            courseLv.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        }else {
            courseLv.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
        }
    }

    private void addData(int id){
        uploadTables.add(DataSupport.find(UploadTable.class, id));
        // After an add the list always has at least one row, so this branch shows the list.
        if(uploadTables==null || uploadTables.size()<=0){
            courseLv.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        }else {
            courseLv.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        // Rows are paused and saved before the adapter is shut down.
        setCourseVideoPause();
        uploadListAdapter.onDestroy();
        super.onDestroy();
    }

    private void setCourseVideoPause() {
        for (UploadTable uploadTable:uploadTables) {
            // Status 1 marks a row being uploaded. It is set to 0 so the row shows as paused the
            // next time the table is read.
            if(uploadTable.getUploadStatus() == 1){
                //如果此条数据正在上传中,置为暂停状态
                uploadTable.setUploadStatus(0);
                // LitePal's update skips fields that hold their default value, so without
                // setToDefault the 0 would not be written.
                uploadTable.setToDefault("uploadStatus");
            }
            uploadTable.setClickAble(true);
            // Each row is also made clickable again and saved by its id.
            uploadTable.update(uploadTable.getId());
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Passes the network type the base class received on to the adapter.
        uploadListAdapter.netChange(netMobile);
    }
}
