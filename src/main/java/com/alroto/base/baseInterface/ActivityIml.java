package com.alroto.base.baseInterface;

import android.os.Bundle;

/**
 * activity的统一接口
 *
 */
public interface ActivityIml {
    /**
     * 返回布局id
     *
     * @return
     */
    int getLayoutId();

    /**
     * 布局绑定完成以后需要处理的业务
     *
     * @param savedInstanceState
     */
    void afterBindView(Bundle savedInstanceState);

}
