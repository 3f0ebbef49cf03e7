package com.alroto.base.base;

/**
 * FragmentActivity基类：与BaseActivity相同的约定（加载布局、绑定控件后调用afterBindView），
 * AppCompatActivity即是FragmentActivity。
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
