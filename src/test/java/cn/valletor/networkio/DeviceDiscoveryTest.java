/*
 * Robolectric tests of local discovery over real UDP on loopback. startDevices runs NetIoDevices
 * on a background thread with two device descriptions and returns once port 48899 answers. Each
 * test then builds DeviceListActivity or ViewPagerActivity, and waitFor drives the paused main
 * looper until the replies have become rows, which assertTwoRows checks by their text. The last
 * test binds port 48899 itself, so it can read the app's request and send the replies it chooses.
 * stopDevices joins the thread after each test that started it.
 */
package cn.valletor.networkio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.valletor.networkio.localnet.UdpConnect;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.function.BooleanSupplier;

import netio.NetIoDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Discovery against the device stand-in on 127.0.0.1 (networkio.broadcast.ip). */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryTest {

    /**
     * Null in the test that binds its own socket, so stopDevices has nothing to join there.
     */
    private Thread devices;

    @After
    public void stopDevices() throws Exception {
        if (devices != null) {
            // Blocks until the device thread ends, so the next test starts after it.
            devices.join();
        }
    }

    /** Starts two devices for 6 s and waits until they answer. */
    private void startDevices() throws Exception {
        devices = new Thread(() -> {
            try {
                NetIoDevices.main(new String[] {"6", "Relay-1", "AC:CF:23:00:00:01", "Lab",
                        "Relay-2", "AC:CF:23:00:00:02", "Hall"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        devices.start();
        try (DatagramSocket probe = new DatagramSocket()) {
            // The 50 ms timeout turns each pass into a resend: the listener may not be bound yet,
            // and UDP drops such a datagram without an error.
            probe.setSoTimeout(50);
            while (true) {
                // 6 is the byte length of "NET-IO", the same request the app sends, as the last
                // test checks.
                probe.send(new DatagramPacket("NET-IO".getBytes(), 6, InetAddress.getByName("127.0.0.1"), 48899));
                try {
                    probe.receive(new DatagramPacket(new byte[64], 64));
                    return;
                } catch (SocketTimeoutException notYet) {
                    // If the device thread has died, the test fails here instead of probing
                    // forever.
                    assertTrue(devices.isAlive());
                }
            }
        }
    }

    /**
     * Polls for up to 3000 ms. Every 20 ms it runs the main looper's queued messages, since the
     * handlers that add rows only run when the looper is idled. The final assert turns a timeout
     * into a failure.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String row(RecyclerView list, int position) {
        // findViewByPosition returns null for a row not yet laid out, which is why assertTwoRows
        // waits for two children first.
        View row = list.getLayoutManager().findViewByPosition(position);
        // Gives name, ip, mac and addr joined by spaces; mac and addr carry the labels added when
        // the reply was parsed.
        return ((TextView) row.findViewById(R.id.item_device_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_device_ip)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_device_mac)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_device_addr)).getText();
    }

    private static void assertTwoRows(View screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.device_recyclerView_list);
        // The item count shows that the data arrived, and the child count shows that both rows
        // have been laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Relay-1 127.0.0.1 Mac：AC:CF:23:00:00:01 Addr：Lab", row(list, 0));
        assertEquals("Relay-2 127.0.0.1 Mac：AC:CF:23:00:00:02 Addr：Hall", row(list, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.tip_connect).getVisibility());
    }

    /**
     * Reaches UdpConnect.datagramSocket through the screen's private udpConnect field;
     * getDeclaredField looks only at the screen's own class, so that class must declare the field.
     */
    private static DatagramSocket socketOf(Object screen) throws Exception {
        Field udp = screen.getClass().getDeclaredField("udpConnect");
        udp.setAccessible(true);
        Field socket = UdpConnect.class.getDeclaredField("datagramSocket");
        socket.setAccessible(true);
        return (DatagramSocket) socket.get(udp.get(screen));
    }

    @Test
    public void activityListsEachDeviceOpensTheCloudAndClosesTheSocketOnLeaving() throws Exception {
        startDevices();
        // setup() drives the activity through create, start and resume, which starts discovery.
        ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
        DeviceListActivity activity = controller.get();
        assertTwoRows(activity.getWindow().getDecorView());

        activity.findViewById(R.id.view_text_title_right_ll).performClick();
        Intent cloud = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5WebviewActivity.class.getName(), cloud.getComponent().getClassName());

        // The socket is taken before destroy so that its state can be checked afterwards.
        DatagramSocket socket = socketOf(activity);
        controller.pause().stop().destroy();
        assertTrue(socket.isClosed());
    }

    @Test
    public void pagerPageListsEachDeviceAndOpensTheCloudForRequest99() throws Exception {
        startDevices();
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        // Lets the pager's fragment transactions finish so that page 0 has a view.
        shadowOf(Looper.getMainLooper()).idle();
        View page = pager.getSupportFragmentManager().getFragments().get(0).getView();
        assertTwoRows(page);

        page.findViewById(R.id.view_text_title_right_ll).performClick();
        // Records the request code given to startActivityForResult, here REQUEST_H5.
        ShadowActivity.IntentForResult cloud = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(99, cloud.requestCode);
        assertEquals(H5WebviewActivity.class.getName(), cloud.intent.getComponent().getClassName());
    }

    @Test
    public void pullToRefreshAndTappingTheTipEmptyTheListAndDiscoverAgain() throws Exception {
        startDevices();
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(R.id.device_recyclerView_list);
        assertTwoRows(screen);

        Thread.sleep(500); // past the fast-repeat interval of the toasts
        // Called directly: the list empties at once, before the looper runs, and idling then
        // delivers SWIPEREFRESH_SUCCESS with its toast and the stopped spinner, before the devices
        // answer again.
        activity.onRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertTwoRows(screen);

        // performClick calls the listener even though the tip is GONE after the first reply.
        activity.findViewById(R.id.tip_connect).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTwoRows(screen);
    }

    @Test
    public void aReplyWithoutFourFieldsAddsNoRowAndARefreshTakesShownRowsAway() throws Exception {
        // Binds the discovery port itself instead of calling startDevices; try-with-resources
        // closes it at the end.
        try (DatagramSocket device = new DatagramSocket(48899, InetAddress.getByName("127.0.0.1"))) {
            DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
            DatagramPacket request = new DatagramPacket(new byte[64], 64);
            // Blocks with no timeout until the activity's first request arrives; the socket is
            // bound before the activity is built.
            device.receive(request);
            assertEquals("NET-IO", new String(request.getData(), 0, request.getLength()));
            // The first reply has three fields and is rejected by the length check; the second has
            // four and becomes the only row.
            for (String reply : new String[] {"127.0.0.1,AC:CF:23:00:00:09,Relay-9", "127.0.0.1,AC:CF:23:00:00:01,Relay-1,Lab"}) {
                // reply.length() equals the byte count because both replies are ASCII.
                device.send(new DatagramPacket(reply.getBytes(), reply.length(), request.getSocketAddress()));
            }
            RecyclerView list = activity.findViewById(R.id.device_recyclerView_list);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            // Waits and idles once more, so a late three-field reply would already have shown up
            // as a second row.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(1, list.getChildCount());
            activity.onRefresh();
            shadowOf(Looper.getMainLooper()).idle();
            // A child count of 0 shows that the laid-out row is gone, not only the data.
            assertEquals(0, list.getChildCount());
        }
    }
}
