// Replacement for the host permission library's Rationale: explains a request before the system asks.
package com.calbedor.business.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
