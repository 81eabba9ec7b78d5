/*
 * Checks the splash timing to the millisecond: nothing is started 1999 ms after creation, and at
 * 2000 ms ViewPagerActivity starts with the fade animations and the splash finishes. It then
 * builds the pager from that same intent and checks that page 0 shows a LocalDeviceListFragment
 * with its adapter set, printing one line that names the screen.
 */
package cn.valletor.networkio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import cn.valletor.networkio.fragment.LocalDeviceListFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The start: the README's start command runs this test and prints where it lands. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void splashOpensThePagerOnTheDeviceListAfterTwoSeconds() {
        // Taken before the build, so the delay counts from just before onCreate.
        long created = SystemClock.uptimeMillis();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        // Advances the paused main-looper clock by whatever is left to reach created + 1999; if
        // the build used 30 ms, it idles for 1969.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadow.getNextStartedActivity());

        // One more millisecond reaches 2000, which fires the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(launcher.isFinishing());

        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // mainViewpager is static on ViewPagerActivity, so the current page is read without an
        // instance.
        int page = ViewPagerActivity.mainViewpager.getCurrentItem();
        Fragment shown = pager.getSupportFragmentManager().getFragments().get(page);
        assertEquals(0, page);
        assertTrue(shown instanceof LocalDeviceListFragment);
        RecyclerView list = shown.getView().findViewById(R.id.device_recyclerView_list);
        assertNotNull(list.getAdapter());
        System.out.println("Landed on " + pager.getClass().getSimpleName() + ", page " + page + ": "
                + shown.getClass().getSimpleName() + " with its device list");
    }
}
