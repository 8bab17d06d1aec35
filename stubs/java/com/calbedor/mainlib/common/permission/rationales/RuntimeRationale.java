// Replacement for the host library's RuntimeRationale: a dialog explaining the permissions; OK asks, cancel drops.
package com.calbedor.mainlib.common.permission.rationales;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.commonlib.view.alert.AHCustomDialog;

import java.util.List;

public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        String message = "请允许以下权限：\n" + TextUtils.join("\n", permissions);
        AHCustomDialog dialog = AHCustomDialog.showOKAndCancelDialog(context, "提示", message, "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executor.execute();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executor.cancel();
                    }
                });
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }
}
