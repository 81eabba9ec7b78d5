/*
 * Stand-in for KJFrame's KJActivity (the library is served by no registry): a FragmentActivity
 * that joins KJActivityStack, then calls the setRootView and initData hooks.
 */
package org.kymjs.kjframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.KJActivityStack;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    public Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        aty = this;
        KJActivityStack.create().addActivity(this);
        super.onCreate(savedInstanceState);
        setRootView();
        initData();
    }

    public void setRootView() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public void showActivity(Activity aty, Class<?> cls) {
        showActivity(aty, cls, null);
    }

    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(aty, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        aty.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KJActivityStack.create().removeActivity(this);
    }
}
