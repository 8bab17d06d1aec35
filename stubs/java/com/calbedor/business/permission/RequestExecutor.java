// Replacement for the host permission library's RequestExecutor: lets a rationale go on with or drop the request.
package com.calbedor.business.permission;

public interface RequestExecutor {
    /** Asks the system for the permissions. */
    void execute();

    /** Drops the request: the denied action runs. */
    void cancel();
}
