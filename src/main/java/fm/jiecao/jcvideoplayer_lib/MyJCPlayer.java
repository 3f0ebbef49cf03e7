/*
 * A JCVideoPlayerStandard subclass built from a Context alone; it exposes changeUiToPauseShow as
 * public and keeps the superclass behavior.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;

public class MyJCPlayer extends JCVideoPlayerStandard {

    public MyJCPlayer(Context context) {
        super(context);
    }

    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }


}
