/*
 * NestedScrollView that takes over a gesture once the finger has moved vertically farther than the
 * system touch slop from where it went down. It also reports each scroll position change to an
 * optional ScrollInterface listener. The down position is recorded on ACTION_DOWN and compared on
 * each ACTION_MOVE.
 */
package cn.valletor.networkio.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyNestedScrollView extends NestedScrollView {
    private int mTouchSlop;
    private int downX, downY;
    private ScrollInterface scrollInterface;

    public MyNestedScrollView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Touch slop is the device-scaled distance a finger may move before the motion counts as a
        // drag.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; with none set, only the normal scroll handling runs.
        if (scrollInterface != null) scrollInterface.onSChanged(l, t, oldl, oldt);
    }

    public void setScrollInterface(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are measured on the screen, so this view's own scrolling does
                // not shift the measured distance.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Only vertical travel is tested. With slop 8, a down at y 100 and a move to 109
                // gives 9 > 8, so the gesture is intercepted and the child gets a cancel;
                // horizontal movement alone does not trigger it.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
