// Stand-in for the chanven CommonPullToRefresh library (com.chanven.lib.cptr), which no registry
// here serves. The layouts use this name; all behaviour is in PtrFrameLayout.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no classic header of its own, unlike the library's class.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
