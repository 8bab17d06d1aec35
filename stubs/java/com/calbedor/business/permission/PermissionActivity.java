// Replacement for the host permission library's invisible request page: asks the system (permission dialog or
// the app's settings page) and reports back when the user returns.
package com.calbedor.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

public class PermissionActivity extends Activity {

    interface Callback {
        void onComeback();
    }

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int CODE_REQUEST = 1;
    private static final int CODE_SETTING = 2;
    /** The one request in flight (the system shows one permission dialog at a time). */
    private static Callback sCallback;

    /** permissions null: open the app's settings page. */
    static void start(Context context, String[] permissions, Callback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions != null) {
            AHPermission.markAsked(this, permissions);
            ActivityCompat.requestPermissions(this, permissions, CODE_REQUEST);
        } else {
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)), CODE_SETTING);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        comeback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        comeback();
    }

    private void comeback() {
        Callback callback = sCallback;
        sCallback = null;
        finish();
        if (callback != null) {
            callback.onComeback();
        }
    }
}
