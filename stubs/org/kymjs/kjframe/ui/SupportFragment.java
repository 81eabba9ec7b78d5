/*
 * Stand-in for KJFrame's SupportFragment (served by no registry): a support-library Fragment base.
 */
package org.kymjs.kjframe.ui;

import android.support.v4.app.Fragment;

public abstract class SupportFragment extends Fragment {
}
