/*
 * Splash screen that shows its layout for 2000 ms, then opens ViewPagerActivity with a fade and
 * finishes itself.
 */
package cn.valletor.networkio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtevia.BaseActivity;

public class LauncherActivity extends BaseActivity {
    private static final int HANDLER_ENTER_MAIN = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        splashHandler.sendEmptyMessageDelayed(HANDLER_ENTER_MAIN, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending message stops a splash that was closed early from still opening
        // ViewPagerActivity afterwards.
        splashHandler.removeMessages(HANDLER_ENTER_MAIN);
    }

    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == HANDLER_ENTER_MAIN) {
                startActivity(new Intent(LauncherActivity.this, ViewPagerActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }
    };

}
