/*
 * Start screen offering two modes: the local-network button opens DeviceListActivity and the cloud
 * button opens H5WebviewActivity, each after a long toast. While wiring the buttons it also
 * requests camera and external-storage read permissions through PermissionUtil with request code
 * 1001. onCreate runs setInitView before setOnClickListener because the listeners are attached to
 * the views that setInitView looks up.
 */
package cn.valletor.networkio;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.valletor.networkio.util.PermissionUtil;

import com.evtevia.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity {

    private static final int CODE_FOR_CAMERA_PERMISSION = 1001;
    TextView locaAreaNetwork;
    TextView cloudNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, since setInitView looks up views in this layout.
        setContentView(R.layout.activity_main);
        initWindowManager();
        setInitView();
        setOnClickListener();
    }

    private void setInitView() {
        locaAreaNetwork = (TextView) findViewById(R.id.main_loca_area_network);
        cloudNetwork = (TextView) findViewById(R.id.main_cloud_network);
    }

    /**
     * Besides attaching this activity as the click listener, this method makes the permission
     * request, so the request runs on every onCreate.
     */
    private void setOnClickListener() {
        locaAreaNetwork.setOnClickListener(this);
        cloudNetwork.setOnClickListener(this);
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtil.checkPermission(aty, permissionList, CODE_FOR_CAMERA_PERMISSION);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the BaseActivity handling still happens before the mode
        // switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_loca_area_network:
                ToastorByLong("局域网模式");
                startNextActivity(DeviceListActivity.class);
                break;
            case R.id.main_cloud_network:
                ToastorByLong("进入透传云模式");
                startNextActivity(H5WebviewActivity.class);
                break;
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
}
