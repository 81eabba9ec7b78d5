/*
 * Main container that hosts two fragments in a ViewPagerSlide: page 0 is LocalDeviceListFragment
 * and page 1 is H5Fragment. The pager is exposed through the static mainViewpager so other classes
 * can change the page, and onDestroy clears that field only if it still belongs to this instance.
 * onActivityResult switches to the H5 page when H5WebviewActivity returns 999 for REQUEST_H5, and
 * it always forwards the result to h5Fragment. The back key needs two presses within two seconds
 * to exit the app.
 */
package cn.valletor.networkio;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.valletor.networkio.adapter.ViewPagerAdapter;
import cn.valletor.networkio.fragment.H5Fragment;
import cn.valletor.networkio.fragment.LocalDeviceListFragment;
import cn.valletor.networkio.util.PermissionUtil;
import cn.valletor.networkio.view.ViewPagerSlide;

import com.evtevia.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.KJActivityStack;

public class ViewPagerActivity extends BaseActivity {
    private static final int CODE_FOR_CAMERA_PERMISSION = 1001;
    /**
     * Static so other classes can switch pages. It holds the pager of the most recently created
     * instance until that instance is destroyed.
     */
    public static ViewPagerSlide mainViewpager;

    private LocalDeviceListFragment localDeviceListFragment;
    private H5Fragment h5Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        setInitView();
        setOnClickListener();
    }

    private void setInitView() {
        mainViewpager = (ViewPagerSlide) findViewById(R.id.main_viewpager);
        // setSlide(false) is applied before the adapter is attached.
        mainViewpager.setSlide(false);
        localDeviceListFragment = new LocalDeviceListFragment();
        h5Fragment = new H5Fragment();
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // List order fixes the page indexes, so setCurrentItem(1) in onActivityResult depends on
        // H5Fragment being added second.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(localDeviceListFragment);
        fragmentList.add(h5Fragment);
        viewPagerAdapter.setFragmentList(fragmentList);
        mainViewpager.setAdapter(viewPagerAdapter);

        // Camera and external-storage read permissions are requested with code 1001 while the
        // pager is built.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtil.checkPermission(aty, permissionList, CODE_FOR_CAMERA_PERMISSION);
    }

    private void setOnClickListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static pager. Comparing it with this
        // activity's own view keeps that newer pager in place.
        if (mainViewpager == findViewById(R.id.main_viewpager)) {
            mainViewpager = null;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the result H5WebviewActivity sets from its h5_model button. It switches to the H5
        // page only for the request code REQUEST_H5.
        if (requestCode == LocalDeviceListFragment.REQUEST_H5 && resultCode == 999) {
            mainViewpager.setCurrentItem(1);
        }
        // Every result reaches h5Fragment, whatever its request code, after any page switch.
        h5Fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static and volatile because the timer thread resets it while key handling reads it on the UI
     * thread.
     */
    private static volatile Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press arms exit and schedules a reset after 2000 ms, and a second
            // press before then exits. For example, presses at 0 ms and 1500 ms exit, while
            // presses at 0 ms and 2500 ms just show the toast twice.
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        timer.cancel();
                    }
                }, 2000);
            } else {
                // appExit is given the application context, and this activity also finishes
                // itself.
                KJActivityStack.create().appExit(getApplicationContext());
                finish();
            }
        }
        return false;
    }
}
