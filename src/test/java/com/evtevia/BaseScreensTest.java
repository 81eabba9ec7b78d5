/*
 * Tests the com.evtevia base classes through MainActivity, ViewPagerActivity's fragments and a
 * bare BaseFragment subclass under Robolectric. The checks cover which toast a request error gives
 * for each code and network state, the dropping of a toast repeated too soon, starting the next
 * screen, progress dialogs that close when a request ends or the screen is destroyed, status bar
 * helpers, permission requests and JSON parsed into a typed object. Fragments of ViewPagerActivity
 * are read only after the main looper is idled.
 */
package com.evtevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.valletor.networkio.MainActivity;
import cn.valletor.networkio.R;
import cn.valletor.networkio.ViewPagerActivity;
import cn.valletor.networkio.entity.DeviceEntity;
import cn.valletor.networkio.util.PermissionUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowBuild;

/** The com.evtevia base screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    private static MainActivity screen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void requestErrorsToastByCodeAndAFastRepeatIsSkipped() throws Exception {
        MainActivity activity = screen();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after it is taken away below.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Code -1 with an active network gives the general network-error toast; with no active
        // network the same call gives the network-unavailable toast.
        activity.requestJsonOnError(0, -1);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.requestJsonOnError(0, -1);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Each code has its own toast, and 404 gets the unknown-error text.
        int[] codes = {500, 505, 404};
        String[] texts = {"请求服务器失败", "接口地址错误", "发生未知错误"};
        for (int i = 0; i < codes.length; i++) {
            activity.requestJsonOnError(0, codes[i]);
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }

        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((BaseV4Fragment) pager.getSupportFragmentManager().getFragments().get(0)).requestJsonOnError(0, -1);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

        Thread.sleep(500); // past the fast-repeat interval
        int shown = ShadowToast.shownToastCount();
        activity.ToastorByShort("first");
        // A second toast straight after the first is dropped whatever its text or length, so the
        // count rises by one and the latest text stays first.
        activity.ToastorByLong("repeat");
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        // After another pause the resource-id overload shows the text of that string resource.
        Thread.sleep(500);
        activity.ToastorByShort(android.R.string.ok);
        assertEquals(activity.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startsTheNextScreenWithItsExtrasAndCanFinishThisOne() {
        MainActivity activity = screen();
        Bundle extras = new Bundle();
        extras.putString("url", "https://console.iocloud.example/");
        // startNextActivity puts the bundle in the intent and sets an exit transition.
        activity.startNextActivity(extras, ViewPagerActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://console.iocloud.example/", next.getStringExtra("url"));
        assertEquals(R.anim.exit_righttoleft, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        assertFalse(activity.isFinishing());
        // With true the overload also finishes the current screen.
        activity.startNextActivity(ViewPagerActivity.class, true);
        assertTrue(activity.isFinishing());
    }

    /**
     * Public and static with a default constructor, as a framework fragment must be, so it can be
     * added to MainActivity's framework fragment manager.
     */
    public static class Part extends BaseFragment {
    }

    @Test
    public void progressDialogsCloseWhenTheRequestEndsAndWhenTheScreenGoes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.showProDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A finished request, here a success, closes the dialog that showProDialog opened.
        activity.requestJsonOnSucceed("url", 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Part part = new Part();
        activity.getFragmentManager().beginTransaction().add(part, "part").commitNow();
        part.showProDialog();
        // An error result closes a fragment's dialog as well.
        part.requestJsonOnError(0, 500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        part.showProDialog();
        Dialog partDialog = ShadowDialog.getLatestDialog();
        activity.showProDialog();
        // Destroying the activity closes both the fragment's open dialog and the activity's own.
        controller.pause().stop().destroy();
        assertFalse(partDialog.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ActivityController<ViewPagerActivity> pager = Robolectric.buildActivity(ViewPagerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((BaseV4Fragment) pager.get().getSupportFragmentManager().getFragments().get(1)).showProDialog();
        pager.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statusBarHelpersTintHideAndSetTextColourOnEachBrand() {
        MainActivity activity = screen();
        // STATE_BAR_SHOW with a colour tints the status bar and makes the content root fit system
        // windows.
        activity.setStatusBar(activity.STATE_BAR_SHOW, 0xFF123456);
        assertEquals(0xFF123456, activity.getWindow().getStatusBarColor());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getFitsSystemWindows());
        activity.clearWindowManager();
        // After clearWindowManager, STATE_BAR_HIDE makes the status bar translucent.
        activity.setStatusBar(activity.STATE_BAR_HIDE);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);

        LinearLayout title = new LinearLayout(activity);
        content.addView(title);
        // setWhiteTheme turns on light-status-bar mode, meaning dark icons on a light bar.
        activity.setWhiteTheme(title);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseV4Fragment page = (BaseV4Fragment) pager.getSupportFragmentManager().getFragments().get(1);
        RelativeLayout bar = new RelativeLayout(pager);
        // Runs the brand-specific paths of both helpers once for each brand; the only thing
        // checked is that nothing throws.
        for (String brand : Arrays.asList("Xiaomi", "Meizu")) {
            ShadowBuild.setBrand(brand);
            activity.setWhiteTheme(title);
            page.setBlackTextTheme(bar, bar);
            page.setWhiteTextTheme();
        }
    }

    @Test
    public void permissionsAskedAreOnlyThoseNotGrantedAndJsonComesBackTyped() {
        MainActivity activity = screen();
        // Only CAMERA is granted, so checkPermission returns false and requests just the missing
        // storage permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionUtil.checkPermission(activity, Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE), 7));
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once every permission in the list is granted it returns true and asks for nothing.
        assertTrue(PermissionUtil.checkPermission(activity, Arrays.asList(Manifest.permission.CAMERA), 7));

        // getTByJsonString parses the JSON text into an object of the given class.
        DeviceEntity device = activity.getTByJsonString("{\"ip\":\"127.0.0.1\",\"name\":\"Relay-1\"}", DeviceEntity.class);
        assertEquals("Relay-1", device.getName());
    }
}
