/*
 * Base support Fragment: onCreate requires the host Activity to implement BackHandledInterface and
 * stores this fragment in the static netEvent field. The layout is inflated and bound with
 * ButterKnife once and cached in rootView, and later onCreateView calls reuse it. On each resume
 * the fragment tells the host it is the selected fragment. Helpers replace fragments with or
 * without back stack, post login events on EventBus, hide the soft keyboard and show or dismiss a
 * spinner dialog.
 */
package com.alroto.base.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.alroto.base.baseInterface.BackHandledInterface;
import com.alroto.base.baseInterface.NetEvent;
import com.alroto.base.event.LoginEvent;
import com.alroto.base.event.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements NetEvent {
    /**
     * Static; each onCreate overwrites it, so it holds the most recently created fragment.
     */
    public static NetEvent netEvent;
    protected Context mContext;
    protected BackHandledInterface mBackHandledInterface;
    protected FragmentManager fragmentManager;
    protected InputMethodManager inputMethodManager;
    protected View rootView;
    protected boolean isNoClickNext;
    private ProgressDialog mProgressDialog;
    private Handler handler = new Handler();


    public BaseFragment() {
        // Set to true for every new instance.
        isNoClickNext = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, where getActivity is expected to be non-null.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        fragmentManager = getFragmentManager();
        if (getActivity() instanceof BackHandledInterface) {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        } else {
            // Thrown during onCreate when the host Activity lacks the interface.
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        netEvent = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new dialog is made on every onCreateView, even when the cached rootView is reused.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // rootView outlives onDestroyView, so inflation, binding and afterBindView happen only the
        // first time; savedInstanceState from later calls never reaches afterBindView.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            afterBindView(savedInstanceState);
        }
        // A reused view may still be attached to its old container; adding a view that already has
        // a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void afterBindView(Bundle savedInstanceState);

    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the host always holds the fragment resumed last.
        mBackHandledInterface.setSelectedFragment(this);
    }

    /**
     * 跳转Fragment，加入回退栈
     *
     * @param id
     * @param fragment
     */
    protected void jumpToFragment(int id, Fragment fragment) {
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Replaces whatever is in container id; the back-stack entry lets backStack or the
            // back key restore the previous fragment.
            fragmentTransaction.replace(id, fragment, "fragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * 跳转Fragment，无回退栈
     *
     * @param id
     * @param fragment
     */
    protected void jumpToFragmentNoBackStack(int id, Fragment fragment) {
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // No tag and no back-stack entry, so going back will not return to the replaced
            // fragment.
            fragmentTransaction.replace(id, fragment, null);
            fragmentTransaction.commit();
        }
    }

    protected boolean onBackPressed() {
        return false;
    }

    /**
     * 发送重新登录事件
     */
    public void reLogin() {
        EventBus.getDefault().post(new ReLoginEvent());
    }

    /**
     * 发送登录事件
     */
    public void login() {
        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {

        // Hides the keyboard only when the window's soft-input mode is not already hidden and some
        // view has focus to supply a window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView makes a new dialog, so a showing one is closed with its view.
        dissmissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getClassName() {
        return this.getClass().getSimpleName();
    }
    public void backStack() {
        if (fragmentManager != null) {
            // Pops the latest back-stack entry, such as one added by jumpToFragment; the pop runs
            // asynchronously.
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onNetChange(int netMobile) {
    }
    //Loading加载框
    protected void showProgressDialog() {

        // Does nothing when detached from the activity, before the first onCreateView, or when
        // already showing.
        if (getActivity() != null && mProgressDialog != null
                && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

    }
    protected void dissmissProgressDialog() {

        // Same guards as showing, so it is safe to call when no dialog is up.
        if (getActivity() != null && mProgressDialog != null
                && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }
}
