// Stand-in for JiaoZiVideoPlayer's JCUtils (fm.jiecao.jcvideoplayer_lib), a library no registry
// here serves. Only the time formatting the callers use.
package fm.jiecao.jcvideoplayer_lib;

import java.util.Locale;

public class JCUtils {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String stringForTime(int timeMs) {
        // The library also returns 00:00 from 24 hours on; this stub formats those times as
        // h:mm:ss.
        if (timeMs <= 0) {
            return "00:00";
        }
        int seconds = timeMs / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
