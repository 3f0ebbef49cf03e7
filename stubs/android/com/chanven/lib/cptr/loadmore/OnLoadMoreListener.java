// Stand-in for the chanven CommonPullToRefresh library (com.chanven.lib.cptr), which no registry
// here serves. Called by PtrFrameLayout when its list is scrolled to the end and load-more is on.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
