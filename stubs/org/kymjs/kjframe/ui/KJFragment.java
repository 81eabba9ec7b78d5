/*
 * Stand-in for KJFrame's KJFragment (served by no registry): a framework Fragment base.
 */
package org.kymjs.kjframe.ui;

import android.app.Fragment;

public abstract class KJFragment extends Fragment {
}
