/*
 * Tests ViewPagerActivity under Robolectric: its two fragments, the permission request it makes on
 * start, the swipe lock of the static ViewPagerSlide, how a result from the cloud screen moves the
 * pager, and exit on a double back. open idles the main looper after setup so the fragments are in
 * place before any check.
 */
package cn.valletor.networkio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.valletor.networkio.fragment.H5Fragment;
import cn.valletor.networkio.fragment.LocalDeviceListFragment;
import cn.valletor.networkio.view.ViewPagerSlide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main pager, with ViewPagerSlide. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    private static ViewPagerActivity open() {
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static MotionEvent touch(int action, float x) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
    }

    @Test
    public void showsBothPagesIgnoresSwipesAsksForPermissionsAndShowsPage1For999() {
        ViewPagerActivity pager = open();
        assertTrue(pager.getSupportFragmentManager().getFragments().get(0) instanceof LocalDeviceListFragment);
        assertTrue(pager.getSupportFragmentManager().getFragments().get(1) instanceof H5Fragment);
        ShadowActivity.PermissionsRequest asked = shadowOf(pager).getLastRequestedPermission();
        // Camera and storage access are requested together, in one request with code 1001.
        assertEquals(1001, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // mainViewpager is static, so this one field is shared by every ViewPagerActivity
        // instance.
        ViewPagerSlide slide = ViewPagerActivity.mainViewpager;
        // Swiping starts off: the pager neither intercepts nor consumes a touch until
        // setSlide(true).
        assertFalse(slide.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 500)));
        assertFalse(slide.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 500)));
        slide.setSlide(true);
        assertTrue(slide.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 500)));

        Intent cloud = new Intent(pager, H5WebviewActivity.class);
        pager.startActivityForResult(cloud, 99);
        shadowOf(pager).receiveResult(cloud, Activity.RESULT_OK, null);
        // Only result code 999 on request 99 turns to page 1; RESULT_OK on 99, or 999 on request
        // 98, leaves page 0.
        assertEquals(0, slide.getCurrentItem());
        pager.startActivityForResult(cloud, 98);
        shadowOf(pager).receiveResult(cloud, 999, null);
        assertEquals(0, slide.getCurrentItem());
        pager.startActivityForResult(cloud, 99);
        shadowOf(pager).receiveResult(cloud, 999, null);
        assertEquals(1, slide.getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() {
        // MainActivity is created first so the test can show that the double back also finishes a
        // screen other than the pager.
        MainActivity chooser = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPagerActivity pager = open();
        pager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back only shows the press-again toast; the second, sent at once, finishes the
        // pager and MainActivity as well.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(pager.isFinishing());
        pager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pager.isFinishing());
        assertTrue(chooser.isFinishing());
    }
}
