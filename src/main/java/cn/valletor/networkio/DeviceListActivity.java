/*
 * Lists devices found on the local network in a pull-to-refresh RecyclerView. Setup builds the
 * views, then starts a UdpConnect that reports back through mainHandler. Each
 * RECEIVED_DATA_SUCCESS message is parsed by notifyViewUpdate into a DeviceEntity and appended to
 * deviceEntityList, the same list object the DeviceListAdapter renders. Tapping the connection tip
 * or pulling to refresh resets the UDP connection and empties that list, and onDestroy closes the
 * connection. Camera and storage permissions are requested last during setup.
 */
package cn.valletor.networkio;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.valletor.networkio.adapter.DeviceListAdapter;
import cn.valletor.networkio.entity.DeviceEntity;
import cn.valletor.networkio.localnet.ServerSocket;
import cn.valletor.networkio.localnet.UdpConnect;
import cn.valletor.networkio.util.PermissionUtil;
import cn.valletor.networkio.view.FullyLinearLayoutManager;
import cn.valletor.networkio.view.TextTitleView;

import com.evtevia.BaseActivity;
import com.evtevia.utils.Dip2px;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the permission request below; onRequestPermissionsResult only looks at
     * results carrying this code.
     */
    private static final int CODE_FOR_CAMERA_PERMISSION = 1001;
    TextView tipConnect;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView deviceRecyclerViewList;
    TextTitleView deviceListTitle;
    private UdpConnect udpConnect;
    /**
     * Handed by reference to the adapter in initDataInfo, so every add or clear here must be
     * followed by notifyDataSetChanged to keep the rows in step.
     */
    private List<DeviceEntity> deviceEntityList = new ArrayList<>();
    private DeviceListAdapter deviceListAdapter;

    /**
     * Message code for ending a refresh. It is a constant in the same switch as
     * ServerSocket.RECEIVED_DATA_SUCCESS, so a clashing value would not compile.
     */
    private final int SWIPEREFRESH_SUCCESS = 10001;
    /**
     * Set while a refresh is in flight, so repeated onRefresh calls are ignored until mainHandler
     * clears it.
     */
    private boolean isRefresh = false;

    public DeviceListActivity() {
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_device_list);
        // initView must run before initDataInfo and initViewSwipeRefresh, since both use the views
        // it looks up.
        initView();
        initDataInfo();
        setOnClickListener();
        initViewSwipeRefresh();
        requestPermissionList();
    }

    private void requestPermissionList() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtil.checkPermission(aty, permissionList, CODE_FOR_CAMERA_PERMISSION);
    }

    private void initView() {
        tipConnect = (TextView) findViewById(R.id.tip_connect);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        deviceRecyclerViewList = (RecyclerView) findViewById(R.id.device_recyclerView_list);
        deviceListTitle = (TextTitleView) findViewById(R.id.device_list_headimg_title);
        deviceListTitle.inIt("设备列表", "透传云", R.color.white);
        // The title's right area opens H5WebviewActivity, which loads its console URL when started
        // without extras.
        deviceListTitle.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNextActivity(H5WebviewActivity.class);
            }
        });
    }

    private void setOnClickListener() {
        tipConnect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tip_connect:
                // The adapter shares this list, so clearing it empties the rows' data.
                udpConnect.resetUdpConnect();
                deviceEntityList.clear();
                deviceListAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void initDataInfo() {
        // mainHandler is a field initializer, so it already exists here. UdpConnect posts
        // discovered device records to it.
        udpConnect = new UdpConnect(mainHandler);
        udpConnect.startUdpConnect();
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(DeviceListActivity.this, LinearLayoutManager.VERTICAL, false);
        deviceRecyclerViewList.setLayoutManager(linearLayoutManager);
        deviceListAdapter = new DeviceListAdapter(deviceEntityList, this);
        deviceRecyclerViewList.setAdapter(deviceListAdapter);
    }

    public void initViewSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            // Moves the spinner's end position to 24dp, converted to pixels for this screen.
            swipeRefreshLayout.setProgressViewOffset(false, 0, Dip2px.dip2px(this, 24));
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared and the spinner stop is queued at once, so the refresh ends on the
        // next handler turn rather than when new devices arrive. Fresh records are added
        // afterwards as they come in.
        if (!isRefresh) {
            isRefresh = true;
            udpConnect.resetUdpConnect();
            deviceEntityList.clear();
            deviceListAdapter.notifyDataSetChanged();
            mainHandler.sendEmptyMessage(SWIPEREFRESH_SUCCESS);
        }
    }

    /**
     * Created with no Looper argument, it dispatches on the thread that builds the activity, the
     * UI thread, so its cases may touch views directly.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A RECEIVED_DATA_SUCCESS message must carry one device record as a String in obj.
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

    public void notifyViewUpdate(String data) {
        if (data == null) {
            return;
        }
        String[] device = data.split(",");
        if (device.length == 4) {
            // The first valid record hides the connection tip; nothing in this class makes it
            // visible again.
            tipConnect.setVisibility(View.GONE);
            DeviceEntity entity = new DeviceEntity();
            entity.setIp(device[0]);
            entity.setMac("Mac：" + device[1]);
            entity.setName(device[2]);
            entity.setAddr("Addr：" + device[3]);
            deviceEntityList.add(entity);
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_FOR_CAMERA_PERMISSION) {
            List<String> list = Arrays.asList(permissions);
            for (String permission : list) {
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    int rs = grantResults[list.indexOf(permission)];
                }
                if (permission.equals(Manifest.permission.CAMERA)) {
                    int rs = grantResults[list.indexOf(permission)];
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // udpConnect is only set in initDataInfo, so the check covers an activity destroyed before
        // that setup ran.
        if (udpConnect != null) {
            udpConnect.onClose();
        }
    }
}
