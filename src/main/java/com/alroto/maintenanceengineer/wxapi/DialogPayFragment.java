/*
 * Concrete payment fragment that also listens for view clicks, supplying the layout id, view setup
 * hook, click handler and post-payment jump that BasePayFragment needs.
 */
package com.alroto.maintenanceengineer.wxapi;

import android.os.Bundle;
import android.view.View;

public class DialogPayFragment  extends BasePayFragment  implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {

    }



    @Override
    public void onClick(View view) {

    }

    @Override
    protected void jumpPayResult() {

    }

}
