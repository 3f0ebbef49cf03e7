// Stand-in for JiaoZiVideoPlayer's JCVideoPlayerStandard (fm.jiecao.jcvideoplayer_lib), a library
// no registry here serves (the app used a modified copy with a wifi tip, a battery/time bar and a
// video size). The views callers touch are built in code; no video is decoded (see JCVideoPlayer).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the thumbnail, back button, time label and wifi tip views in code and adds them straight
 * to this player, whereas the library's class inflates its views from its own layout resource;
 * here the time text is refreshed only when the state changes.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public ImageView backButton;
    public ImageView thumbImageView;
    /** 非 wifi 网络时盖在画面上的提示 */
    public View wifiTipLayout;
    public TextView tipTv;
    public View batteryTimeLayout;
    /** 视频文件大小（字节），供流量提示估算 */
    public long videoSize;

    private TextView mTimeTv;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));

        mTimeTv = new TextView(context);
        mTimeTv.setTextColor(Color.WHITE);
        batteryTimeLayout = mTimeTv;
        addView(batteryTimeLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        LinearLayout tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.CENTER);
        tipLayout.setBackgroundColor(0xCC000000);
        tipTv = new TextView(context);
        tipTv.setTextColor(Color.WHITE);
        tipTv.setGravity(Gravity.CENTER);
        tipLayout.addView(tipTv);
        TextView continueTv = new TextView(context);
        continueTv.setTextColor(Color.WHITE);
        continueTv.setText("继续播放");
        continueTv.setPadding(size / 2, size / 4, size / 2, size / 4);
        continueTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiTipLayout.setVisibility(INVISIBLE);
                startButton.setVisibility(VISIBLE);
                if (currentState != PLAYING) {
                    startButton.performClick();
                }
            }
        });
        tipLayout.addView(continueTv);
        wifiTipLayout = tipLayout;
        wifiTipLayout.setVisibility(INVISIBLE);
        addView(wifiTipLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onStateUi(currentState);
    }

    public void setVideoSize(long size) {
        videoSize = size;
    }

    @Override
    protected void onStateUi(int state) {
        super.onStateUi(state);
        thumbImageView.setVisibility(state == NORMAL ? VISIBLE : INVISIBLE);
        mTimeTv.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
        if (state == PAUSE) {
            changeUiToPauseShow();
        }
    }

    public void changeUiToPauseShow() {
        startButton.setVisibility(VISIBLE);
    }
}
