/*
 * Shows the devices that answer discovery on the local network. onCreateView starts a UdpConnect
 * that reports each reply to mainHandler as ServerSocket.RECEIVED_DATA_SUCCESS, and
 * notifyViewUpdate turns each reply into a row of the list that deviceListAdapter shares.
 * Pull-to-refresh and a tap on the tip both reset the UdpConnect and empty the list. A refresh
 * also posts SWIPEREFRESH_SUCCESS to the same handler to stop the spinner. onDestroyView closes
 * the UdpConnect that this view started.
 */
package cn.valletor.networkio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valletor.networkio.H5WebviewActivity;
import cn.valletor.networkio.R;
import cn.valletor.networkio.adapter.DeviceListAdapter;
import cn.valletor.networkio.entity.DeviceEntity;
import cn.valletor.networkio.localnet.ServerSocket;
import cn.valletor.networkio.localnet.UdpConnect;
import cn.valletor.networkio.view.FullyLinearLayoutManager;
import cn.valletor.networkio.view.TextTitleView;

import com.evtevia.BaseV4Fragment;
import com.evtevia.utils.Dip2px;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 of ViewPagerActivity: the devices found on the local network, as in DeviceListActivity.
 */
public class LocalDeviceListFragment extends BaseV4Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * A private message code that shares mainHandler's switch with
     * ServerSocket.RECEIVED_DATA_SUCCESS, so the two values must differ.
     */
    private static final int SWIPEREFRESH_SUCCESS = 10001;
    /**
     * ViewPagerActivity shows page 1 when H5WebviewActivity, started under this code, returns 999.
     */
    public static final int REQUEST_H5 = 99;
    TextView tipConnect;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView deviceRecyclerViewList;
    TextTitleView deviceListTitle;
    private UdpConnect udpConnect;
    private List<DeviceEntity> deviceEntityList = new ArrayList<>();
    private DeviceListAdapter deviceListAdapter;
    /**
     * Set on the first pull and cleared only when SWIPEREFRESH_SUCCESS is handled, so a second
     * pull before then resets nothing.
     */
    private boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_device_list, container, false);
        tipConnect = (TextView) view.findViewById(R.id.tip_connect);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        deviceRecyclerViewList = (RecyclerView) view.findViewById(R.id.device_recyclerView_list);
        deviceListTitle = (TextTitleView) view.findViewById(R.id.device_list_headimg_title);
        deviceListTitle.inIt("设备列表", "透传云", R.color.white);
        // The page is the app's first screen: its back area must not close the pager.
        deviceListTitle.setOnDefaultClick(false);
        deviceListTitle.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult and not to this fragment's.
                mActivity.startActivityForResult(new Intent(mActivity, H5WebviewActivity.class), REQUEST_H5);
            }
        });
        tipConnect.setOnClickListener(this);

        // mainHandler is a field initializer, so it already exists when onCreateView runs.
        udpConnect = new UdpConnect(mainHandler);
        udpConnect.startUdpConnect();
        deviceRecyclerViewList.setLayoutManager(new FullyLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps this same list, so each add or clear plus a notify changes the rows.
        deviceListAdapter = new DeviceListAdapter(deviceEntityList, mActivity);
        deviceRecyclerViewList.setAdapter(deviceListAdapter);

        // Moves the spinner 24 dp down; at density 2.0 that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, Dip2px.dip2px(mActivity, 24));
        swipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tip_connect) {
            // Unlike onRefresh, a tap has no guard and shows no toast, and it leaves the tip's
            // visibility as it is.
            udpConnect.resetUdpConnect();
            deviceEntityList.clear();
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            udpConnect.resetUdpConnect();
            deviceEntityList.clear();
            deviceListAdapter.notifyDataSetChanged();
            // The spinner stops as soon as this message is handled, not when a device answers;
            // rows come back later through RECEIVED_DATA_SUCCESS.
            mainHandler.sendEmptyMessage(SWIPEREFRESH_SUCCESS);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * every message here runs there, where the views are touched.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ServerSocket.RECEIVED_DATA_SUCCESS:
                    notifyViewUpdate((String) msg.obj);
                    break;
                case SWIPEREFRESH_SUCCESS:
                    swipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    ToastorByShort("刷新成功");
                    break;
            }
        }
    };

    /**
     * A reply "ip,mac,name,addr" adds one row and hides the tip; any other reply adds nothing.
     */
    public void notifyViewUpdate(String data) {
        // split drops trailing empty strings, so "a,b,c," gives 3 parts and is rejected, while
        // "a,b,,d" gives 4 and adds a row with an empty name.
        String[] device = data.split(",");
        if (device.length == 4) {
            tipConnect.setVisibility(View.GONE);
            DeviceEntity entity = new DeviceEntity();
            entity.setIp(device[0]);
            entity.setMac("Mac：" + device[1]);
            entity.setName(device[2]);
            entity.setAddr("Addr：" + device[3]);
            // No check for duplicates is made, so a device that answers twice gets two rows.
            deviceEntityList.add(entity);
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view created later by onCreateView builds and starts a fresh UdpConnect.
        udpConnect.onClose();
    }
}
