// Stand-in for the UI-analysis SDK's AHUIInjector aspect: its around advice only proceeds the fragment's onCreateView.
package com.calbedor.uianalysis;

import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;

public class AHUIInjector {

    private static final AHUIInjector INSTANCE = new AHUIInjector();

    public static AHUIInjector aspectOf() {
        return INSTANCE;
    }

    /** Runs the woven onCreateView body and returns its view. */
    public View aroundAllFragmentCreateView(ProceedingJoinPoint joinPoint) {
        try {
            return (View) joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
