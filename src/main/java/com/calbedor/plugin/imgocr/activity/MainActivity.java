/*
 * Entry screen whose takePhoto handler opens the plugin's camera page by URI.
 */
package com.calbedor.plugin.imgocr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.imgocr.R;

public class MainActivity extends ImgocrBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onSkinChangedActivity() {

    }


    /**
     * Builds an intent that holds only the camera URI with a car type query, and lets IntentHelper
     * start whichever activity handles it.
     */
    public void takePhoto(View view) {
        String url = "autohome://imgocr/camera?type=car";
        Intent it = new Intent();
        it.setData(Uri.parse(url));
        IntentHelper.startActivity(this, it);
    }
}
