/*
 * Stand-in for KJFrame's activity stack (served by no registry): the one list of open KJActivity
 * screens; appExit finishes them all.
 */
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KJActivityStack {

    private static final KJActivityStack instance = new KJActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static KJActivityStack create() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void appExit(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
