/*
 * Base activity that registers each instance with the CameraManager singleton in onCreate and
 * removes it in onDestroy, so the manager always holds the live camera screens. Before each of
 * those two lifecycle steps, VisitPathTracer receives a join point built from static parts that
 * the static initializer creates once per class load. Subclasses that override onCreate or
 * onDestroy have to call super to keep this registration in balance.
 */
package com.calbedor.plugin.imgocr.activity;

import android.os.Bundle;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.plugin.imgocr.util.CameraManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CameraBaseActivity extends ImgocrBaseActivity  {
    public CameraBaseActivity() {
    }

    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;

    static {
        initJoinPoints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VisitPathTracer.aspectOf().onActivityCreateBefore(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        CameraManager.getInst().addActivity(this);
    }

    public void onSkinChangedActivity() {
    }

    @Override
    protected void onDestroy() {
        VisitPathTracer.aspectOf().onActivityDestroyBefore(Factory.makeJP(onDestroyJoinPoint, this, this));
        super.onDestroy();
        CameraManager.getInst().removeActivity(this);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CameraBaseActivity.java", CameraBaseActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.plugin.imgocr.activity.CameraBaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 14);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calbedor.plugin.imgocr.activity.CameraBaseActivity", "", "", "", "void"), 25);
    }
}
