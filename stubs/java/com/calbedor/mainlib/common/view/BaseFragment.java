// Replacement for the host library's BaseFragment: the support Fragment the plug-in's pages extend, with the skin hook.
package com.calbedor.mainlib.common.view;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /** Called when the host switches day/night skin; pages redraw their own colours here. */
    public void onSkinChangedFragment() {
    }
}
