// Stand-in for the crash-analysis SDK's VisitPathTracer aspect: logs the pages visited, reports nothing.
package com.calbedor.ahcrashanalysis.tracer;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

public class VisitPathTracer {

    private static final VisitPathTracer INSTANCE = new VisitPathTracer();

    public static VisitPathTracer aspectOf() {
        return INSTANCE;
    }

    private void trace(String step, JoinPoint point) {
        Log.d("VisitPathTracer", step + " " + (point == null ? "" : point.getSignature().getDeclaringTypeName()));
    }

    public void onActivityCreateBefore(JoinPoint point) {
        trace("activity create", point);
    }

    public void onActivityResumeBefore(JoinPoint point) {
        trace("activity resume", point);
    }

    public void onActivityDestroyBefore(JoinPoint point) {
        trace("activity destroy", point);
    }

    public void onFragmentResumeBefore(JoinPoint point) {
        trace("fragment resume", point);
    }
}
