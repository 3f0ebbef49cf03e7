/*
 * Lets the user write, edit or view a rich-text course and, for a published course, read its paged
 * comment list. Intent extras choose the mode: they either fill the editor with picked images or
 * start a fetch of an existing course's details, and later image picks come back through an
 * EventBus UploadImgEvent. When the finish button is pressed, the editor is asked for its page.
 * JavaScript then passes the title, summary, HTML and text length to LocalObject, which stores
 * them in fields and sends them to the main thread through mHandler. The handler checks them and
 * fetches the course categories, and a category dialog then posts the course as draft "0" or for
 * publishing "1" before refreshing the course list and closing.
 */
package com.alroto.maintenanceengineer.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.alroto.base.base.BaseActivity;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.LogUtil;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.SoftKeyboardStateHelper;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.CommentAdapter;
import com.alroto.maintenanceengineer.bean.CourseDetailBean;
import com.alroto.maintenanceengineer.bean.EumsBean;
import com.alroto.maintenanceengineer.bean.Reply;
import com.alroto.maintenanceengineer.event.RefreshCourseListEvent;
import com.alroto.maintenanceengineer.event.UploadImgEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.alroto.maintenanceengineer.view.DialogUtil;
import com.alroto.maintenanceengineer.view.HotSearchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Receives clicks from the title bar, the back arrow and the formatting buttons through onClick.
 * Comment replies reach it through replySuccess, which reloads the comment list.
 */
public class EditCourseActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.ReplySuccessListener {
    /**
     * The enum type name passed to getEums to fetch the category list. It matches the key under
     * which postDraft sends the chosen category.
     */
    public static final String GOOD_COURSES_TYPE = "CourseCategory";
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.tv_titleBar_right)
    TextView tvTitleBarRight;
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.comment_lv)
    ListView commentLv;
    @Bind(R.id.editor)
    RichEditor mEditor;
    private CommentAdapter commentAdapter;
    /**
     * Holds the category chips built by initChildViews. Tapping a chip deselects every chip in
     * this list whose tag differs from the tapped one.
     */
    private List<TextView> childs = new ArrayList<>();
    /**
     * A JSON array of picked images taken from the launching intent, where each object needs url
     * and filename keys. It is read only when no course ID is given.
     */
    private String picListStr = "";
    //课程ID
    private String mId = "";
    /**
     * Collects each url parsed by addImg and addInitImg, including empty ones, because the add
     * happens before the emptiness check.
     */
    private List<String> urls = new ArrayList<>();
    //软键盘是否显示
    private boolean isShowRoft = false;
    //是否为查看课程
    private boolean isSee = false;
    //是待发表/已发表
    private boolean isPublished = false;
    private boolean[] redo = {false, false, false, false, false, false};
    /**
     * The one-based comment page number. loadMore raises it before each request, and getReplyCall
     * reads it when it builds the call.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * The text length reported by the editor together with the page. Both the handler and
     * checkParam accept 10 to 5000 inclusive: for example, 9 fails and 5000 passes.
     */
    private int contentLength = 0;
    //保存JS传过来的参数
    private String mTitle;
    private String mDes;
    private String mContent;
    /**
     * Categories from the last successful getEums response. initChildViews iterates it, so
     * showCategoryDialog may only run once it has been set.
     */
    private List<EumsBean.DataBean> mCourseLists;
    /**
     * The tag of the last tapped category chip, which is the category code as text. postDraft
     * sends it and then clears it, so the next dialog needs a fresh choice.
     */
    private String selectCourse;
    private String test;
    private List<Reply.DataBean> replies = new ArrayList<>();
    @Bind(R.id.action_undo)
    ImageButton actionUndo;
    @Bind(R.id.action_redo)
    ImageButton actionRedo;
    @Bind(R.id.action_bold)
    ImageButton actionBold;
    @Bind(R.id.action_italic_btn)
    ImageView actionItalic;
    @Bind(R.id.action_heading1)
    ImageButton actionHeading1;
    @Bind(R.id.action_heading2)
    ImageButton actionHeading2;
    @Bind(R.id.action_heading3)
    ImageButton actionHeading3;
    @Bind(R.id.action_heading4)
    ImageButton actionHeading4;
    @Bind(R.id.action_insert_image)
    ImageButton actionInsertImage;
    @Bind(R.id.action_insert_line)
    ImageButton actionInsertLine;
    @Bind(R.id.action_hide_soft)
    ImageButton actionHideSoft;
    @Bind(R.id.action_layout)
    HorizontalScrollView actionLayout;

    /**
     * Moves the page data posted from the JavaScript bridge thread onto the thread this Handler
     * was created on, so the checks, dialogs and network calls start there. Only message 100 is
     * handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // The checks run in order and only the first failure is shown. For example, a
                    // 3-character title stops here with the 4–20 message even if the summary is
                    // also empty. Lengths are counted with String.length.
                    if (TextUtils.isEmpty(mTitle)) {
                        ToastUtil.show(mContext, "课程标题不能为空");
                    } else if (!(4 <= mTitle.length() && mTitle.length() <= 20)) {
                        ToastUtil.show(mContext, "请输入4-20字的课程标题");
                    } else if (TextUtils.isEmpty(mDes)) {
                        ToastUtil.show(mContext, "课程简介不能为空");
                    } else if (!(10 <= mDes.length() && mDes.length() <= 50)) {
                        ToastUtil.show(mContext, "请输入10-50字的课程简介");
                    } else if (!(contentLength >= 10 && contentLength <= 5000)) {
                        ToastUtil.show(mContext, "请输入10-5000字的正文");
                    } else {
                        // Only the first element that carries a src attribute is examined. If that
                        // element is not an img, the content counts as having no image, even when
                        // images follow it.
                        String url = getFirstImg();
                        if (TextUtils.isEmpty(url)) {
                            // Offers to add an image. Cancel only closes the dialog, and confirm
                            // closes it and opens the picker. Neither choice continues the submit,
                            // so the user has to press finish again.
                            DialogUtil util = new DialogUtil(mContext);
                            final Dialog dialog = util.getAlertDialog();
                            util.showToLoginDialog("正文中至少包含一张图片", "取消", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    gotoInsertImg();
                                }
                            });
                        } else {
                            // All checks passed, so the categories are loaded; a successful
                            // response opens the category dialog.
                            getEums();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        // This layout must contain every ID bound by the view binder, plus rootView, which the
        // keyboard helper needs in initEditor.
        return R.layout.fragment_add_course;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registers before the editor is set up so picked-image events can be delivered. The
        // matching unregister call is in onDestroy.
        EventBus.getDefault().register(this);
        // initData must run before initView, because the view setup branches on the mode flags
        // that initData reads.
        initData();
        initView();

    }

    private void initData() {
        if (getIntent() != null) {
            // A missing extra gives null for picListStr and mId. Both are only tested with
            // TextUtils.isEmpty, which treats null as empty, so a missing extra means a new
            // course.
            picListStr = getIntent().getStringExtra("picListStr");
            mId = getIntent().getStringExtra("id");
            isSee = getIntent().getBooleanExtra("isSee", false);
            isPublished = getIntent().getBooleanExtra("isPublished", false);
        }
    }

    private void initView() {
        leftBackIv.setImageResource(R.mipmap.course_edit_close_ic);
        if (isSee) {
            topTitle.setText("查看课程");
        } else {
            topTitle.setText(getString(R.string.course_edit_title));
        }
        // Only a published course shows the comment list. The adapter is created only on this
        // branch, and getCommentData, which notifies the adapter, is started below only under the
        // same flag.
        if (isPublished) {
            mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
            commentAdapter = new CommentAdapter(mContext, replies, this);
            commentLv.setAdapter(commentAdapter);
        } else {
            mPtrClassicFrameLayout.setVisibility(View.GONE);
        }
        tvTitleBarRight.setVisibility(View.VISIBLE);
        tvTitleBarRight.setText(getString(R.string.finish));
        tvTitleBarRight.setTextColor(getResources().getColor(R.color.blue_txt_color));
        tvTitleBarRight.setOnClickListener(this);
        leftBackIv.setOnClickListener(this);
        // The refresh layout and editor are configured before getCommentData starts, so the
        // load-more listener and the JavaScript bridge are in place before any data arrives.
        initRefreshLayout();
        initEditor();
        if (isPublished) {
            getCommentData(false);
        }
    }

    private void initRefreshLayout() {
        // With the header hidden, the layout only loads more: each load-more raises pageIndex and
        // then appends that page.
        mPtrClassicFrameLayout.setHideHeaderView(true);
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                pageIndex++;
                getCommentData(true);
            }
        });
    }

    /**
     * When isLoadMore is true, the fetched page is appended to replies; otherwise the list is
     * cleared and replaced with that page. A null body or a failed call leaves both the list and
     * pageIndex unchanged.
     */
    private void getCommentData(final boolean isLoadMore) {
        Call<Reply> call = getReplyCall();
        call.enqueue(new Callback<Reply>() {
            @Override
            public void onResponse(Call<Reply> call, Response<Reply> response) {
                Reply reply = response.body();
                if (reply != null) {
                    if (isLoadMore) {
                        replies.addAll(reply.getData());
                    } else {
                        replies.clear();
                        replies.addAll(reply.getData());
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Reply> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a new Retrofit client on each call. pageIndex, pageSize and mId are read when the
     * call is created, so callers must update pageIndex first.
     */
    private Call<Reply> getReplyCall() {
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        return requestInterface.getReplyList(pageIndex, pageSize, mId);
    }

    private void initEditor() {
        // Sets the editor's default font size and black text color before any content is loaded.
        mEditor.setFontSize(28);
        mEditor.setEditorFontColor(Color.BLACK);

        mEditor.setPlaceholder("请输入正文");

        // Exposes LocalObject to the editor's JavaScript under the name LocalObject. Its methods
        // receive the formatting state and the page data.
        mEditor.addJavascriptInterface(new LocalObject(), "LocalObject");

        // In view mode, input is disabled and the finish button is hidden, so getPage is never
        // requested from this screen.
        if (isSee) {
            mEditor.setInputEnabled(false);
            mEditor.setReadOnly();
            tvTitleBarRight.setVisibility(View.GONE);
        }

        actionUndo.setOnClickListener(this);
        actionRedo.setOnClickListener(this);
        actionBold.setOnClickListener(this);
        actionItalic.setOnClickListener(this);
        actionHeading1.setOnClickListener(this);
        actionHeading2.setOnClickListener(this);
        actionHeading3.setOnClickListener(this);
        actionHeading4.setOnClickListener(this);
        actionInsertImage.setOnClickListener(this);
        actionInsertLine.setOnClickListener(this);
        actionHideSoft.setOnClickListener(this);

        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showActionLayout(true);
                } else {
                    showActionLayout(false);
                }
            }
        });

        mEditor
                .setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
                    @Override
                    public void onTextChange(String text) {

                        // Requests the formatting state after each text change so the toolbar
                        // highlights can follow the current formatting. The answer arrives through
                        // LocalObject.getAction.
                        mEditor.getAction();
                    }
                });

        // Detects the soft keyboard from the rootView. When the keyboard opens while the editor
        // has focus, the formatting toolbar is shown.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.rootView));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

                isShowRoft = true;
                if (mEditor.hasFocus()) {
                    showActionLayout(true);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {

                isShowRoft = false;
            }
        });

        // With no course ID, the body is built from the picked images. With an ID, the title,
        // summary and body are loaded from the server.
        if (TextUtils.isEmpty(mId)) {
            // 初始化图片数据
            addInitImg(picListStr);
        } else {
            getCourseDetail();
        }
    }

    @Override
    public void replySuccess() {
        // Reloads the comments after a reply, clearing the list and replacing it with the page
        // that pageIndex currently points to.
        getCommentData(false);
    }

    /**
     * isSee overrides the request, so the formatting toolbar stays hidden in view mode whatever is
     * passed in.
     */
    private void showActionLayout(boolean isShow) {
        if (isSee) {
            actionLayout.setVisibility(View.GONE);
        } else if (isShow) {
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    private void getCourseDetail() {
        // The progress dialog is dismissed in both the success and the failure callback.
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseDetailBean> call = requestInterface.courseDetail(mId);
        call.enqueue(new Callback<CourseDetailBean>() {
            @Override
            public void onResponse(Call<CourseDetailBean> call, Response<CourseDetailBean> response) {
                dissmissProgressDialog();
                CourseDetailBean courseDetailBean = response.body();
                if (courseDetailBean != null && courseDetailBean.getData() != null) {
                    CourseDetailBean.DataBean dataBean = courseDetailBean.getData();
                    mEditor.setTitle("" + dataBean.getCourseTitle());
                    mEditor.setSummary(""+dataBean.getCourseDesc());
                    // The body HTML goes through filterCourseHtml before it is loaded, so only
                    // tags and attributes on the allowed list reach the editor.
                    mEditor.setHtml(filterCourseHtml("" + dataBean.getMainContent()));
                }
            }

            @Override
            public void onFailure(Call<CourseDetailBean> call, Throwable t) {
                dissmissProgressDialog();
            }
        });
    }

    private String filterCourseHtml(String html) {
        // Starts from jsoup's relaxed list, adds hr tags, and allows a style attribute on every
        // element. Jsoup.clean drops any element or attribute outside this list.
        Whitelist whitelist = Whitelist.relaxed()
                .addTags("hr")
                .addAttributes(":all", "style");
        return Jsoup.clean(html, whitelist);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the toolbar while the screen is stopped. onResume shows it again only if the
        // editor still has focus.
        showActionLayout(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tests whether the keyboard is showing by asking to hide it. If the hide call returns true,
     * the keyboard is shown again and true is returned; otherwise the result is false.
     */
    public static boolean isSHowKeyboard(Context context, final View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = false;
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.showSoftInput(v, 0);
            isOpen = true;
        }
        return isOpen;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEditor.hasFocus()) {
            showActionLayout(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBar_right:
                // 获取网页内容
                mEditor.getPage();
                break;
            case R.id.left_back_iv:
                // The back arrow only closes the screen after the user confirms in a dialog.
                showBackTipDialog();
                break;
            case R.id.action_undo:
                // Every formatting action below is followed by getAction so the button highlights
                // reflect the change.
                mEditor.undo();
                mEditor.getAction();
                break;
            case R.id.action_redo:
                mEditor.redo();
                mEditor.getAction();
                break;
            case R.id.action_bold:
                mEditor.setBold();
                mEditor.getAction();
                break;
            case R.id.action_italic_btn:
                mEditor.setItalic();
                mEditor.getAction();
                break;
            case R.id.action_insert_image:
                gotoInsertImg();
                mEditor.getAction();
                break;
            case R.id.action_heading1:
                mEditor.setHeading("h1");
                mEditor.getAction();
                break;
            case R.id.action_heading2:
                mEditor.setHeading("h2");
                mEditor.getAction();
                break;
            case R.id.action_heading3:
                mEditor.setHeading("h3");
                mEditor.getAction();
                break;
            case R.id.action_heading4:
                mEditor.setHeading("h4");
                mEditor.getAction();
                break;
            case R.id.action_insert_line:
                mEditor.insertLine();
                mEditor.getAction();
                break;
            case R.id.action_hide_soft:
                Util.hideSoftInput(mEditor);
                mEditor.getAction();
                break;
        }
    }

    /**
     * Cancel dismisses the dialog. Confirm finishes the activity without posting anything, so
     * unsaved edits are dropped. Tapping outside the dialog does nothing.
     */
    private void showBackTipDialog() {
        final Dialog alertDialog = new Dialog(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.video_no_wifi_dialog, null);

        TextView tipTv = (TextView) dialogView.findViewById(R.id.tip_tv);
        TextView content = (TextView) dialogView.findViewById(R.id.tip_content_tv);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        tipTv.setText(getString(R.string.edit_video_close_tip));
        content.setText(getString(R.string.edit_video_close_tip1));
        fillItAgainBtn.setText(getString(R.string.course_cancel));
        TextView gotoLoginBtn = (TextView) dialogView.findViewById(R.id.ensure_btn);
        gotoLoginBtn.setText(getString(R.string.course_ensure));
        fillItAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        gotoLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Clears every formatting highlight. The work is posted to the UI thread because this method
     * is also reached from the JavaScript bridge thread through updateAction.
     */
    private void init() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionBold.setSelected(false);
                actionItalic.setSelected(false);
                actionHeading1.setSelected(false);
                actionHeading2.setSelected(false);
                actionHeading3.setSelected(false);
                actionHeading4.setSelected(false);
            }
        });
    }

    /**
     * Its JavascriptInterface methods are called by the editor's JavaScript on a WebView
     * background thread, so they pass work on to the UI thread instead of touching views
     * themselves.
     */
    private class LocalObject {
        @JavascriptInterface
        public void getAction(String state) {
            updateAction(state);
        }

        @JavascriptInterface
        public void getPage(String title, String des, String content, int textLength) {
            // The fields are stored before message 100 is sent because the handler reads them. A
            // second getPage call that arrives before the handler runs overwrites them.
            mTitle = title;
            mDes = des;
            mContent = content;
            contentLength = textLength;
            mHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Matching is by substring. For example, a state containing bold and h2 selects the bold and
     * heading-2 buttons and clears the other four, while an empty or null state clears all six.
     */
    private void updateAction(final String state) {
        if (TextUtils.isEmpty(state)) {
            init();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionBold.setSelected(state.contains("bold"));
                    actionItalic.setSelected(state.contains("italic"));
                    actionHeading1.setSelected(state.contains("h1"));
                    actionHeading2.setSelected(state.contains("h2"));
                    actionHeading3.setSelected(state.contains("h3"));
                    actionHeading4.setSelected(state.contains("h4"));
                }
            });
        }
    }

    private void gotoInsertImg() {
        // The picker is opened with a fixed limit of 9 and isMain false. onEvent accepts only
        // events whose isMain is false, which matches this extra.
        int surplus_pics = 9;
        Intent intent = new Intent(mContext, PickOrTakeImageNewActivity.class);
        intent.putExtra("pic_max", surplus_pics);
        intent.putExtra("isMain", false);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadImgEvent event) {
        if (!event.isMain()) {
            addImg(event.getPicListStr());
        }
    }

    /**
     * The fill_it_again button posts as draft "0" and the goto_register button posts "1". Both
     * need a chosen category and otherwise keep the dialog open with a toast. The close icon
     * dismisses without posting.
     */
    private void showCategoryDialog() {

        final Dialog alertDialog = new Dialog(mContext, R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.course_category_dialog, null);

        TextView tipTv = (TextView) dialogView.findViewById(R.id.tip_tv);
        ImageView dismissIv = (ImageView) dialogView.findViewById(R.id.dismiss_iv);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.fill_it_again_btn);
        TextView gotoLoginBtn = (TextView) dialogView.findViewById(R.id.goto_register_btn);

        HotSearchLayout categoryLayout = (HotSearchLayout) dialogView.findViewById(R.id.course_category_layout);
        initChildViews(categoryLayout);
        dismissIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        fillItAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectCourse)) {
                    ToastUtil.show(mContext, "请选择课程分类");
                } else {
                    postDraft("0");
                    alertDialog.dismiss();
                }

            }
        });
        gotoLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectCourse)) {
                    ToastUtil.show(mContext, "请选择课程分类");
                } else {
                    postDraft("1");
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setContentView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void getEums() {
        // The category dialog opens only when at least one category is returned. A null, empty or
        // failed response only removes the progress dialog.
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<EumsBean> eums = requestInterface.getEums(GOOD_COURSES_TYPE);
        eums.enqueue(new Callback<EumsBean>() {
            @Override
            public void onResponse(Call<EumsBean> call, Response<EumsBean> response) {
                dissmissProgressDialog();
                EumsBean eumsBean = response.body();
                if (eumsBean != null && eumsBean.getData() != null && eumsBean.getData().size() > 0) {
                    mCourseLists = eumsBean.getData();
                    showCategoryDialog();
                }
            }

            @Override
            public void onFailure(Call<EumsBean> call, Throwable t) {
                dissmissProgressDialog();
            }
        });
    }

    // Only the first element carrying a src attribute is inspected
    private String getFirstImg() {
        String url = "";
        Document doc = Jsoup.parse(mContent);
        Elements media = doc.select("[src]");
        Iterator<Element> iterator = media.iterator();
        if (iterator.hasNext()) {
            Element src = iterator.next();
            if (src.tagName().equals("img")) {
                url = src.attr("src");
            }
        }
        return url;
    }

    /**
     * Counts the img elements that carry a src in the editor's current HTML. If an exception
     * occurs, counting stops and the count reached so far is returned.
     */
    private int getImgSize() {
        int num = 0;
        try {
            Document doc = Jsoup.parse(mEditor.getHtml());
            Elements media = doc.select("[src]");
            for (Element src : media) {
                if (src.tagName().equals("img")) {
                    num++;
                }
            }
        } catch (Exception e) {

        }

        return num;
    }

    /**
     * Skips entries whose code is -100. Each chip's tag holds its code as text, and that text
     * becomes selectCourse when the chip is tapped.
     */
    private void initChildViews(HotSearchLayout categoryLayout) {
        for (int i = 0; i < mCourseLists.size(); i++) {
            if (-100 != mCourseLists.get(i).getCode()) {
                final TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.hot_search_tv, categoryLayout, false);
                view.setText(mCourseLists.get(i).getText());
                view.setTag("" + mCourseLists.get(i).getCode());
                view.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onClick(View v) {
                        // Highlights the tapped chip and resets the selection and color of every
                        // other chip in childs whose tag differs.
                        selectCourse = (String) v.getTag();
                        v.setSelected(true);
                        view.setTextColor(getResources().getColor(R.color.white_color));
                        for (TextView textView : childs) {
                            if (!view.getTag().equals(textView.getTag())) {
                                textView.setSelected(false);
                                textView.setTextColor(getResources().getColor(R.color.gray_color2));
                            }
                        }

                    }
                });
                childs.add(view);
                categoryLayout.addView(view);
            }
        }
    }

    //发布
    private void postDraft(final String auditing) {
        // checkParam checks the fields stored by the last getPage call again before anything is
        // sent.
        if (checkParam()) {
            Map<String, String> params = new HashMap<>();
            // An empty Id marks a new course; otherwise the ID of the course being edited is sent.
            params.put("Id", TextUtils.isEmpty(mId) ? "" : mId);
            params.put("CourseCategory", selectCourse);
            params.put("CourseTitle", mTitle);
            params.put("CourseDesc", mDes);
            params.put("ClassHour", "0");
            // The poster is the same first-element image that was checked before submitting.
            params.put("Poster", getFirstImg());
            params.put("AttachmentUrl", "");
            params.put("Auditing", auditing);
            params.put("CourseType", "13");
            params.put("MainContent", mContent);
            params.put("Price", "0");
            showProgressDialog();
            Retrofit retrofit = new RetrofitUtil().build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            Call<BaseBean> call = requestInterface.editCourse(params);
            // selectCourse is cleared as soon as the call is built, before any response, so
            // reopening the dialog requires a new choice.
            selectCourse = "";
            call.enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    dissmissProgressDialog();
                    BaseBean baseBean = response.body();
                    if (baseBean == null) {
                        if ("0".equals(auditing)) {
                            ToastUtil.show(mContext, "保存到草稿箱失败，请稍后再试！");
                        } else {
                            ToastUtil.show(mContext, "课程发布失败，请稍后再试！");
                        }
                    } else {
                        // Only SUCCESS_CODE counts as success. Success posts
                        // RefreshCourseListEvent and closes this screen. A null body or any other
                        // code shows the draft or publish failure toast that fits auditing, while
                        // a network failure shows no toast.
                        if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {
                            if ("0".equals(auditing)) {
                                ToastUtil.show(mContext, "保存到草稿箱成功！");
                            } else {
                                ToastUtil.show(mContext, "课程发布成功！");
                            }
                            EventBus.getDefault().post(new RefreshCourseListEvent());
                            finish();
                        } else {
                            if ("0".equals(auditing)) {
                                ToastUtil.show(mContext, "保存到草稿箱失败，请稍后再试！");
                            } else {
                                ToastUtil.show(mContext, "课程发布失败，请稍后再试！");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    dissmissProgressDialog();
                }
            });
        }

    }

    /**
     * The checks stop at the first failure. Here the title and summary are only tested for
     * emptiness, not length. The image prompt does not change the result: once the length check
     * passes, the method returns true.
     */
    private boolean checkParam() {
        if (TextUtils.isEmpty(mTitle)) {
            ToastUtil.show(mContext, "课程标题不能为空");
            return false;
        } else if (TextUtils.isEmpty(mDes)) {
            ToastUtil.show(mContext, "课程描述不能为空");
            return false;
        } else if (TextUtils.isEmpty(mContent)) {
            ToastUtil.show(mContext, "课程内容不能为空");
            return false;
        } else if (!(contentLength >= 10 && contentLength <= 5000)) {
            ToastUtil.show(mContext, "请输入10-5000字的正文");
            return false;
        } else {
            String url = getFirstImg();
            if (TextUtils.isEmpty(url)) {
                DialogUtil util = new DialogUtil(mContext);
                final Dialog dialog = util.getAlertDialog();
                util.showToLoginDialog("正文中至少包含一张图片", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        gotoInsertImg();
                    }
                });
            }
            return true;
        }
    }

    /**
     * Each array object must have url and filename keys. Bad JSON or a missing key throws, is
     * logged, and stops the loop, while images already inserted stay in place. Each non-empty url
     * is inserted and the highlights are cleared.
     */
    private void addImg(String picListStr) {
        if (!TextUtils.isEmpty(picListStr)) {
            try {
                JSONArray array = new JSONArray(picListStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    String url = object.getString("url");
                    object.getString("filename");
                    urls.add(url);
                    if (!TextUtils.isEmpty(url)) {
                        mEditor.insertImage(url, "");
                        init();
                    }
                }
            } catch (Exception e) {
                LogUtil.e("" + String.valueOf(getClass()), "" + e.getMessage());
            }
        }
    }

    /**
     * Builds the whole initial body as one string and sets it once, after the loop. For example,
     * two urls give two div-wrapped img tags, each followed by a br tag. A JSON error is logged
     * and nothing is set.
     */
    private void addInitImg(String picListStr) {
        if (!TextUtils.isEmpty(picListStr)) {
            try {
                JSONArray array = new JSONArray(picListStr);
                // The inline max-width of 100% keeps wide images within the editor's width while
                // keeping their aspect ratio.
                String html = "", tag1 = "<div><img src=\"", tag2 = "\" style=\"max-width: 100%; width:auto; height:auto;\"></div>", tag4 = "<br />";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    String url = object.getString("url");
                    object.getString("filename");
                    urls.add(url);
                    if (!TextUtils.isEmpty(url)) {
                        html = html + tag1 + url + tag2 + tag4;
                    }
                }
                mEditor.setContent(html);
            } catch (Exception e) {
                LogUtil.e("" + String.valueOf(getClass()), "" + e.getMessage());
            }
        }
    }

    /**
     * Wraps a body fragment in a full HTML document. Its viewport meta tag and img style rule
     * scale images down to the screen width and disable user zoom.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

}
