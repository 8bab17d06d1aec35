/*
 * AspectJ around closure that carries a CameraFragment's onCreateView arguments and resumes the
 * wrapped onCreateView body. run ignores its parameter and unpacks this.state, which must hold, in
 * order, the fragment, the inflater, the container, the saved state and the join point. It then
 * passes them to onCreateView_aroundBody0.
 */
package com.calbedor.plugin.imgocr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CameraFragment$AjcClosure1 extends AroundClosure {
    public CameraFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CameraFragment cameraFragment = (CameraFragment) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        return CameraFragment.onCreateView_aroundBody0(
                cameraFragment,
                inflater,
                container,
                savedInstanceState,
                (JoinPoint) state[4]);
    }
}
