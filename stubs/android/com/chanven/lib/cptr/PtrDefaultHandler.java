// Stand-in for the chanven CommonPullToRefresh library (com.chanven.lib.cptr), which no registry
// here serves. The handler a PtrFrameLayout asks before a pull and tells when a refresh begins.
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler {

    /**
     * A pull may start only while the content is at its top (cannot scroll further up).
     */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
