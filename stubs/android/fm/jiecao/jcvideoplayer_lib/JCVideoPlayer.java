// Stand-in for JiaoZiVideoPlayer's JCVideoPlayer (fm.jiecao.jcvideoplayer_lib), a library no
// registry here serves (the app used a modified copy). It does not decode video: it is a plain
// FrameLayout that keeps the url, screen and play state, toggles play/pause on startButton, and
// reports every state change through JCStateChangeInterface (NORMAL 0, PLAYING 1, PAUSE 2).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;

public class JCVideoPlayer extends FrameLayout {

    public static final int NORMAL = 0;
    public static final int PLAYING = 1;
    public static final int PAUSE = 2;

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /** 当前正在使用的播放器 */
    private static WeakReference<JCVideoPlayer> sCurrent;

    public int widthRatio;
    public int heightRatio;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public int currentState = NORMAL;
    public int seekToInAdvance;
    public String url;

    public ImageView startButton;
    public ImageView fullscreenButton;

    private JCStateChangeInterface mStateChangeInterface;
    private volatile int mDuration;
    private int mPlayedMs;
    private long mPlayStartedAt;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a url the tap does nothing, where the library shows a no-url toast.
                if (url == null) {
                    return;
                }
                if (currentState == PLAYING) {
                    mPlayedMs = getCurrentPositionWhenPlaying();
                    setState(PAUSE);
                } else {
                    JCVideoPlayer current = sCurrent == null ? null : sCurrent.get();
                    if (current != null && current != JCVideoPlayer.this) {
                        current.release();
                    }
                    sCurrent = new WeakReference<>(JCVideoPlayer.this);
                    if (currentState == NORMAL) {
                        mPlayedMs = seekToInAdvance;
                    }
                    mPlayStartedAt = SystemClock.elapsedRealtime();
                    setState(PLAYING);
                }
            }
        });
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentScreen = currentScreen == SCREEN_WINDOW_FULLSCREEN ? SCREEN_LAYOUT_NORMAL : SCREEN_WINDOW_FULLSCREEN;
                requestLayout();
            }
        });
    }

    /**
     * The extra objects are ignored, while the library keeps them and its standard player shows
     * the first as the title.
     */
    public void setUp(final String url, int screen, Object... objects) {
        this.url = url;
        currentScreen = screen;
        mPlayedMs = 0;
        mDuration = 0;
        setState(NORMAL);
        // 时长从媒体信息读取（网络地址要联网，放到子线程）
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (url.startsWith("http")) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(getContext(), Uri.parse(url));
                    }
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (duration != null && url.equals(JCVideoPlayer.this.url)) {
                        mDuration = Integer.parseInt(duration);
                    }
                } catch (Exception e) {
                    // 读不到时长则保持 0
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
                // 媒体信息给不出时长时，自己读 mp4 的 moov/mvhd 头
                if (mDuration == 0) {
                    int duration = readMp4Duration(url);
                    if (url.equals(JCVideoPlayer.this.url)) {
                        mDuration = duration;
                    }
                }
            }
        }).start();
    }

    /**
     * Duration in ms from the mp4's mvhd box (timescale and duration), reading the top-level boxes in
     * order and descending into moov; 0 when the file has none or cannot be read.
     */
    private static int readMp4Duration(String url) {
        try (InputStream in = url.startsWith("http") ? new URL(url).openStream()
                : new FileInputStream(Uri.parse(url).getPath())) {
            DataInputStream data = new DataInputStream(new BufferedInputStream(in));
            byte[] type = new byte[4];
            while (true) {
                long size = data.readInt() & 0xFFFFFFFFL;
                data.readFully(type);
                long header = 8;
                if (size == 1) {
                    size = data.readLong();
                    header = 16;
                }
                String name = new String(type, "ISO-8859-1");
                if ("moov".equals(name)) {
                    continue;
                }
                if ("mvhd".equals(name)) {
                    int version = data.readUnsignedByte();
                    data.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = data.readInt() & 0xFFFFFFFFL;
                    long duration = version == 1 ? data.readLong() : data.readInt() & 0xFFFFFFFFL;
                    return timescale == 0 ? 0 : (int) (duration * 1000 / timescale);
                }
                for (long left = size - header; left > 0; ) {
                    long n = data.skip(left);
                    if (n <= 0) {
                        return 0;
                    }
                    left -= n;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public void setJCStateChangeInterface(JCStateChangeInterface stateChangeInterface) {
        mStateChangeInterface = stateChangeInterface;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getCurrentPositionWhenPlaying() {
        int position = mPlayedMs;
        if (currentState == PLAYING) {
            // Position is the clock time since play began plus the time played earlier, not a
            // decoder position: 5000 ms played and resumed 2000 ms ago gives 7000, capped at a
            // known duration.
            position += (int) (SystemClock.elapsedRealtime() - mPlayStartedAt);
        }
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    protected void setState(int state) {
        currentState = state;
        onStateUi(state);
        if (mStateChangeInterface != null) {
            mStateChangeInterface.onStateChange(state);
        }
    }

    protected void onStateUi(int state) {
        startButton.setImageResource(state == PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void release() {
        mPlayedMs = 0;
        if (currentState != NORMAL) {
            setState(NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN && widthRatio > 0 && heightRatio > 0
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * heightRatio / widthRatio;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stops the current player (back to NORMAL) and forgets it.
     */
    public static void releaseAllVideos() {
        JCVideoPlayer current = sCurrent == null ? null : sCurrent.get();
        sCurrent = null;
        if (current != null) {
            current.release();
        }
    }

    /**
     * Leaves full screen if the current player is in it; true when the back press was used.
     */
    public static boolean backPress() {
        JCVideoPlayer current = sCurrent == null ? null : sCurrent.get();
        if (current != null && current.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            current.fullscreenButton.performClick();
            return true;
        }
        return false;
    }
}
