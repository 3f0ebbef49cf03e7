/*
 * Lets a host be told which fragment is currently selected.
 */
package com.alroto.base.baseInterface;

import com.alroto.base.base.BaseFragment;

public interface BackHandledInterface{
    public void setSelectedFragment(BaseFragment backHandledFragment);
}
