// Replacement for the host permission library's Action: the callback with the request's result.
package com.calbedor.business.permission;

public interface Action<T> {
    void onAction(T data);
}
