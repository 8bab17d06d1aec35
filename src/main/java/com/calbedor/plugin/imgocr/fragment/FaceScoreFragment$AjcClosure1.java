/*
 * Packs the arguments of FaceScoreFragment.onCreateView into a closure for AHUIInjector's around
 * advice. When the advice proceeds, run unpacks them and calls onCreateView_aroundBody0.
 */
package com.calbedor.plugin.imgocr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FaceScoreFragment$AjcClosure1 extends AroundClosure {
    public FaceScoreFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * The slot order (fragment, inflater, container, bundle, join point) must match the array that
     * FaceScoreFragment.onCreateView builds.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        FaceScoreFragment target = (FaceScoreFragment) state[0];
        return FaceScoreFragment.onCreateView_aroundBody0(target, inflater, container, savedInstanceState, joinPoint);
    }
}
