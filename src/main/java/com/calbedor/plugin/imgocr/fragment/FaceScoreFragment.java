/*
 * Runs a camera screen that starts on the front camera and scans a photo as a face type. Its
 * button turns the camera, it shows one tip that fades in and then out, and a show event goes out
 * on each resume. View creation goes through AHUIInjector's around advice, which calls
 * onCreateView_aroundBody0 by way of FaceScoreFragment$AjcClosure1. Here the openLight button
 * changes camera, and the light-reset and file-notify hooks do nothing.
 */
package com.calbedor.plugin.imgocr.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.activity.ScanImageActivity;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FaceScoreFragment extends CameraFragment implements View.OnClickListener, SensorEventListener {
    static final int SCAN_REQUEST = 0x3DF;
    // AspectJ join point descriptors for onCreateView and onResume
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
    private static JoinPoint.StaticPart onResumeJoinPoint = null;
    FrameLayout rootView;
    ObjectAnimator startAnimator;
    ObjectAnimator endAnimator;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FaceScoreFragment.java", FaceScoreFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.plugin.imgocr.fragment.FaceScoreFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 40);
        onResumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.plugin.imgocr.fragment.FaceScoreFragment", "", "",
                "", "void"), 72);
    }

    static final View onCreateView_aroundBody0(FaceScoreFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        // Set before the superclass call, so any use of cameraPosition during that call sees the
        // front-facing value.
        fragment.cameraPosition = Camera.CameraInfo.CAMERA_FACING_FRONT;
        fragment.rootView = (FrameLayout) fragment.super$onCreateView(inflater, container, savedInstanceState);
        fragment.setTakePhotoPv("car_aide_jjxm_main_coolselect", "4");
        // Reuses the openLight button after the superclass has built the view: its icon and click
        // action are swapped for the camera switch.
        fragment.openLight.setImageResource(R.drawable.camera_exchange);
        fragment.openLight.setOnClickListener(fragment.switchCameraListener);
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The closure state array must keep this slot order, because
        // FaceScoreFragment$AjcClosure1.run reads the values back by index.
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] closureArgs = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new FaceScoreFragment$AjcClosure1(closureArgs)
                .linkClosureAndJoinPoint(69648));
    }

    View.OnClickListener switchCameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps through the cameras in a cycle. With two cameras, 0 goes to 1 and 1 goes back
            // to 0; with one camera it stays 0.
            cameraPosition = (cameraPosition + 1) % cameraInst.getNumberOfCameras();
            openCamera();
            if (cameraInst != null && surfaceHolder != null) {
                startPreview(cameraInst, surfaceHolder);
            }
        }
    };

    @Override
    protected void resetOpenLight() {
    }

    @Override
    protected void nofityScanFile(String filePath) {
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        UmsParams params = new UmsParams();
        // Sends the user id with the screen-show event on every resume.
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithShowParams("car_aide_jjxm_main_coolselect", params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed before cancel, because cancel also fires onAnimationEnd.
        if (startAnimator != null) {
            startAnimator.removeAllListeners();
            startAnimator.cancel();
        }
        if (endAnimator != null) {
            endAnimator.removeAllListeners();
            endAnimator.cancel();
        }
        tipsView.clearAnimation();
        tipsView.setVisibility(View.GONE);
    }

    @Override
    protected void initTipsViewAnimation() {
        startTipsAnimate();
    }

    /**
     * Unlike the distinguish screen, the tip runs only once: it fades in over 0 to 1 s, fades out
     * over 4 to 5 s, and is then hidden.
     */
    private void startTipsAnimate() {
        tipsView.setText("测测你的颜值适合什么样的车");
        tipsView.setVisibility(View.VISIBLE);
        startAnimator = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f);
        startAnimator.setDuration(1000);
        startAnimator.start();
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipsView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        endAnimator = ObjectAnimator.ofFloat(tipsView, "alpha", 1f, 0f);
        endAnimator.setDuration(1000);
        endAnimator.addListener(listener);
        endAnimator.setStartDelay(4000);
        endAnimator.start();
    }

    @Override
    protected void startScanImg(Intent intent) {
        // Marks the scan as a face type; the result code returns to onActivityResult, which shows
        // a toast only on a scan error.
        intent.putExtra(ScanImageActivity.SCANTYPE, ScanImageActivity.FACE);
        startActivityForResult(intent, SCAN_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST && resultCode == ScanImageActivity.SCAN_ERROR) {
            Toast.makeText(getActivity(), "未找到结果，再试一次吧", Toast.LENGTH_SHORT).show();
        }
    }

    // Gives the woven around-advice body access to the superclass implementation
    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
