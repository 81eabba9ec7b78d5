/*
 * Builds MainActivity, checks that setup asked for permissions with CAMERA first, then taps each
 * mode. choose checks the toast, the started activity and the right-to-left enter animation of a
 * tap.
 */
package cn.valletor.networkio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The mode chooser. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void choose(MainActivity chooser, int choice, String toast, Class<?> next) throws Exception {
        Thread.sleep(500); // past the fast-repeat interval of the toasts
        chooser.findViewById(choice).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ShadowActivity shadow = shadowOf(chooser);
        // getNextStartedActivity takes the intent off the queue, so the second choice sees only
        // its own.
        assertEquals(next.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.enter_righttoleft, shadow.getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void asksForPermissionsAndOpensTheChosenMode() throws Exception {
        MainActivity chooser = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the first requested permission is checked.
        assertEquals(Manifest.permission.CAMERA, shadowOf(chooser).getLastRequestedPermission().requestedPermissions[0]);
        choose(chooser, R.id.main_loca_area_network, "局域网模式", DeviceListActivity.class);
        choose(chooser, R.id.main_cloud_network, "进入透传云模式", H5WebviewActivity.class);
    }
}
