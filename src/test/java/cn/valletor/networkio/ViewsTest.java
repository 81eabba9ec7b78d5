/*
 * Tests two title-bar views and MyNestedScrollView, each built on a MainActivity under
 * Robolectric. The title tests call the inIt overloads, check the text colours and the right
 * image, and check that a click on the back area finishes the host. The scroll test feeds raw
 * MotionEvents to onInterceptTouchEvent, then scrolls a laid-out view to check the callback given
 * to setScrollInterface.
 */
package cn.valletor.networkio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import cn.valletor.networkio.view.MyNestedScrollView;
import cn.valletor.networkio.view.TextTitleRightImageView;
import cn.valletor.networkio.view.TextTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The title bars and MyNestedScrollView. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private static Activity screen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void textTitleViewSetsItsTextsAndItsBackAreaFinishesUnlessTurnedOff() {
        Activity activity = screen();
        TextTitleView title = new TextTitleView(activity, Robolectric.buildAttributeSet().build());
        // This overload takes a colour resource id, so R.color.white must come out as Color.WHITE
        // on the right text.
        title.inIt("设备列表", "透传云", R.color.white);
        assertEquals(View.VISIBLE, title.getRightLayout().getVisibility());
        assertEquals("透传云", title.textRightTv.getText().toString());
        assertEquals(Color.WHITE, title.textRightTv.getCurrentTextColor());
        // Here the colours are plain values: the first for the title, the second for the right
        // text.
        title.inIt("设备", Color.RED, "云", Color.BLUE);
        assertEquals(Color.RED, ((TextView) title.findViewById(R.id.view_text_title_title_tv)).getCurrentTextColor());
        assertEquals(Color.BLUE, title.textRightTv.getCurrentTextColor());
        // This overload also puts a drawable in the right image view.
        title.inIt("设备", "云", Color.GREEN, R.drawable.ic_reload);
        assertEquals(Color.GREEN, title.textRightTv.getCurrentTextColor());
        assertTrue(title.ivRightIv.getDrawable() != null);

        // setOnDefaultClick(false) turns off the back area's default finish, so the click leaves
        // the activity open; true turns it back on.
        title.setOnDefaultClick(false);
        title.getBackll().performClick();
        assertFalse(activity.isFinishing());
        title.setOnDefaultClick(true);
        title.getBackll().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textTitleRightImageViewSwapsImageForTextAndBothEndsFinish() {
        Activity activity = screen();
        TextTitleRightImageView title = new TextTitleRightImageView(activity, Robolectric.buildAttributeSet().build());
        title.inIt("设备", Color.RED, "云", Color.BLUE);
        // Given a right text, the view hides the right image and shows the text, yet a click on
        // the hidden image still finishes the host.
        assertEquals(View.GONE, title.getImgRightIv().getVisibility());
        assertEquals("云", title.getTextRightTv().getText().toString());
        title.getImgRightIv().performClick();
        assertTrue(activity.isFinishing());

        Activity other = screen();
        // A title with no inIt call still finishes its host from the back area.
        new TextTitleRightImageView(other, Robolectric.buildAttributeSet().build()).getBackll().performClick();
        assertTrue(other.isFinishing());
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void nestedScrollViewTakesOnlyVerticalDragsPastTheSlopAndReportsScrolls() {
        Activity activity = screen();
        MyNestedScrollView scroll = new MyNestedScrollView(activity);
        // The slop depends on the device configuration, so the drags below are measured against
        // it, not in fixed pixels.
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // The DOWN sets the start point; its return value is not checked.
        scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A horizontal drag is not taken even at five slops.
        assertFalse(scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 + 5 * slop, 100)));
        // A vertical drag of exactly the slop is refused and one pixel more is taken, so the
        // distance must be strictly greater than the slop.
        assertFalse(scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100 + slop)));
        assertTrue(scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 101 + slop)));

        // Content 1000 high in a 100 by 100 view leaves room to scroll; without measure and layout
        // the child has no height and scrollTo would be clamped to 0.
        View content = new View(activity);
        content.setMinimumHeight(1000);
        scroll.addView(content);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);
        int[] reported = new int[1];
        // The int array lets the lambda keep the new top, since a lambda cannot assign a local
        // variable.
        scroll.setScrollInterface((l, t, oldl, oldt) -> reported[0] = t);
        scroll.scrollTo(0, 50);
        assertEquals(50, reported[0]);
    }
}
