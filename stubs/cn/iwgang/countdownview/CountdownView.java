// Stand-in for iwgang's CountdownView library (not served here): a text view that counts down,
// showing the time left as HH:mm:ss and ticking each second on the main looper.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener listener;
    private long end;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = show();
            if (left > 0) {
                handler.postDelayed(tick, delay(left));
            } else if (listener != null) {
                listener.onEnd(CountdownView.this);
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Restarts the countdown at {@code millis}; the end is reported from the main looper. */
    public void start(long millis) {
        stop();
        end = SystemClock.uptimeMillis() + millis;
        handler.postDelayed(tick, delay(show()));
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    /** Shows the whole seconds left (rounded up) and returns the milliseconds left. */
    private long show() {
        long left = Math.max(0, end - SystemClock.uptimeMillis());
        long s = (left + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        return left;
    }

    /** Time until the shown second changes. */
    private static long delay(long left) {
        return left == 0 ? 0 : left % 1000 == 0 ? 1000 : left % 1000;
    }
}
