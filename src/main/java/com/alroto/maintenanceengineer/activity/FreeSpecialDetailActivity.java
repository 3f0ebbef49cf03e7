/*
 * Detail page showing a title, a date and author line, a poster image and HTML content in a
 * WebView. Callers open it through jumpThisPage, which packs everything into intent extras. For an
 * image-text course, the content and date line come from a course-detail request by id, which also
 * reports study progress and posts a read-count refresh event. Otherwise the extras are shown
 * directly.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.DateUtil;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.maintenanceengineer.MyCallBack;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.CourseDetailBean;
import com.alroto.maintenanceengineer.event.RefreshCourseReadNumEvent;
import com.alroto.maintenanceengineer.requestInterface.Api;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class FreeSpecialDetailActivity extends BaseActivity {

    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.poster_iv)
    ImageView posterIv;
    @Bind(R.id.webView)
    WebView webView;

    /**
     * Shortcut for plain content: it passes false and an empty id, so afterBindView takes the
     * extras branch and makes no request.
     */
    public static void jumpThisPage(Context context, String title, String time,
                                    String author, String posterPath, String content) {
        jumpThisPage(context, title, time, author, posterPath, content, false, "");
    }

    public static void jumpThisPage(Context context, String title, String time, String author,
                                    String posterPath, String content, boolean isImageTextCourse, String id) {
        Intent intent = new Intent(context, FreeSpecialDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        intent.putExtra("author", author);
        intent.putExtra("posterPath", posterPath);
        intent.putExtra("content", content);
        intent.putExtra("isImageTextCourse", isImageTextCourse);
        intent.putExtra("id", id);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_special_detail;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        final String id = intent.getStringExtra("id");
        topTitle.setText("详情");
        titleTv.setText(intent.getStringExtra("title"));
        String author = intent.getStringExtra("author");
        boolean isImageTextCourse = intent.getBooleanExtra("isImageTextCourse", false);
        // In this branch the content and time extras are unused; MyStudyActivity.updateCourseJob
        // is called with the id, 2 and 100 before the detail request.
        if (isImageTextCourse) {

            MyStudyActivity.updateCourseJob(id, 2, 100);//更新任务进度

            getDetails(id);
        } else {
            webView.loadData(intent.getStringExtra("content"), "text/html; charset=UTF-8", null);

            // The date formatted by DateUtil, six spaces, then the author, or nothing when author
            // is null or empty.
            timeTv.setText(DateUtil.formatDateToDay(intent.getStringExtra("time")) + "      " +
                    (TextUtils.isEmpty(author) ? "" : author)
            );
        }


        // Runs in both branches, using the posterPath extra.
        PhotoImageLoader imageLoader = new PhotoImageLoader(mContext, 0, R.mipmap.start_bg);
        imageLoader.displayImage(intent.getStringExtra("posterPath"), posterIv);
    }


    /**
     * On success it calls the base handler first. It then fills the WebView and the date and
     * teacher line from the response data, and posts RefreshCourseReadNumEvent carrying the same
     * id.
     */
    private void getDetails(final String id) {
        Api.request()
                .getCourseDetail(id)
                .enqueue(new MyCallBack(mContext) {
                    @Override
                    public void requestSuccess(Call call, Response response) {
                        super.requestSuccess(call, response);
                        CourseDetailBean courseDetailBean = (CourseDetailBean) response.body();
                        CourseDetailBean.DataBean dataBean = courseDetailBean.getData();
                        webView.loadData(dataBean.getMainContent(), "text/html; charset=UTF-8", null);
                        timeTv.setText(DateUtil.formatDateToDay(dataBean.getCreatedTime()) + "      " + dataBean.getTeacherName());
                        EventBus.getDefault().post(new RefreshCourseReadNumEvent(id));
                    }
                });
    }

    /**
     * The back icon behaves like the system back button.
     */
    @OnClick(R.id.left_back_iv)
    public void onViewClicked() {
        onBackPressed();
    }
}
