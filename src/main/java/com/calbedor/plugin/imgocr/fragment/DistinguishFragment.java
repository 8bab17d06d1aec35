/*
 * Runs a camera scan screen whose content comes from a DistinguishConfig: a sliding avatar link, a
 * rotating list of tip texts, and the type-to-scheme map that is handed over when a scan starts.
 * onCreateView goes through AHUIInjector's around advice, which calls onCreateView_aroundBody0 by
 * way of DistinguishFragment$AjcClosure1. That body builds the view, loads the cached config, adds
 * the avatar and creates the handler. onResume asks for fresh config, loads the avatar image and
 * schedules its slide-in. onPause cancels that pending slide-in and stops every running animation.
 * distinguishConfig is shared state that is read during view creation, resume, the tip cycle and
 * scan launch.
 */
package com.calbedor.plugin.imgocr.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.activity.ScanImageActivity;
import com.calbedor.plugin.imgocr.bean.DistinguishConfig;
import com.calbedor.plugin.imgocr.servant.ScanConfigServant;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.LinkedHashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DistinguishFragment extends CameraFragment implements View.OnClickListener, SensorEventListener {
    /**
     * Request code for the scan activity; onActivityResult reacts only to results that carry this
     * code.
     */
    static final int SCAN_REQUEST = 0x3DF;
    // AspectJ join point descriptors for onCreateView and onResume
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
    private static JoinPoint.StaticPart onResumeJoinPoint = null;
    DistinguishConfig distinguishConfig;
    ScanConfigServant scanConfigServant;
    ImageView secretaryView;
    FrameLayout rootView;
    private Handler handler;
    ObjectAnimator startAnimator;
    ObjectAnimator endAnimator;
    /**
     * Static, so every instance shares it. startScanImg replaces it on each scan launch and
     * onDestroy empties it.
     */
    public static LinkedHashMap<String, String> params = new LinkedHashMap<>();

    static {
        // The static descriptors must exist before the first onCreateView or onResume builds a
        // JoinPoint from them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DistinguishFragment.java", DistinguishFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.plugin.imgocr.fragment.DistinguishFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 85);
        onResumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.plugin.imgocr.fragment.DistinguishFragment", "",
                "", "", "void"), 196);
    }

    /**
     * Creates the handler that receives the delayed message from onResume; the message's content
     * is ignored, and each message makes the avatar visible and slides it in.
     */
    public void initHandlerLogic() {
        /**
         * 说明: 头像的滑出 滑入 动画
         */
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                secretaryView.setVisibility(View.VISIBLE);
                // The X offset goes from one full width of the view itself to zero, so the avatar
                // enters from its own right edge; Y stays fixed.
                TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f
                        , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
                        , Animation.RELATIVE_TO_SELF, 0.0f);
                trans.setDuration(400);
                trans.setInterpolator(new AccelerateDecelerateInterpolator());
                secretaryView.startAnimation(trans);
                return false;
            }
        });
    }

    /**
     * A null result keeps the config already held, such as the cached one; a new config affects
     * only later reads, not views that already exist.
     */
    ResponseListener<DistinguishConfig> responseListener = new ResponseListener<DistinguishConfig>() {

        @Override
        public void onReceiveData(DistinguishConfig result, EDataFrom eDataFrom, Object tag) {
            if (result != null) {
                distinguishConfig = result;
            }
        }
    };

    /**
     * Order matters: rootView must exist before initView adds the avatar to it, and the config
     * must be loaded before initView reads its link scheme.
     */
    static final View onCreateView_aroundBody0(DistinguishFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        fragment.rootView = (FrameLayout) fragment.super$onCreateView(inflater, container, savedInstanceState);
        fragment.setTakePhotoPv("arscan_pic", "2");
        fragment.scanConfigServant = new ScanConfigServant();
        fragment.distinguishConfig = fragment.scanConfigServant.getCache();
        fragment.initView();
        fragment.initHandlerLogic();
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The closure state array must keep this slot order, because
        // DistinguishFragment$AjcClosure1.run reads the values back by index.
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] closureArgs = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new DistinguishFragment$AjcClosure1(closureArgs)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        params.clear();
    }

    /**
     * Adds a hidden, wrap-content avatar ImageView to the root FrameLayout, placed at the right
     * and 130 dp from the top.
     */
    private void initView() {
        secretaryView = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        rootView.addView(secretaryView, layoutParams);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = ScreenUtils.dpToPxInt(getContext(), 130);
        secretaryView.setVisibility(View.GONE);
        // The tag holds the link that onClickListener opens.
        secretaryView.setTag(distinguishConfig.getLinkscheme());
        secretaryView.setOnClickListener(onClickListener);
    }

    @Override
    public void onResume() {
        // The tracer hook runs before super.onResume, so the visit is recorded before any
        // superclass resume work.
        JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        scanConfigServant.getDistinguishConfigData(responseListener);
        AHPictureHelper.getInstance().loadBitmap(distinguishConfig.getImgurl(), loadingListener);
        // Shows the avatar 5 seconds after each resume, unless onPause removes the message first.
        handler.sendEmptyMessageDelayed(1, 5 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a slide-in that is still pending, so the avatar cannot appear after the fragment
        // pauses.
        handler.removeMessages(1);
        secretaryView.setVisibility(View.GONE);
        if (startAnimator != null) {
            // Cancelling an Animator also fires onAnimationEnd on its listeners. The listeners are
            // removed first so that the tip loop in startTipsAnimate does not restart.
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

    BitmapLoadListener loadingListener = new BitmapLoadListener() {
        @Override
        public void onSuccess(String url, Bitmap bitmap) {
            secretaryView.setImageBitmap(bitmap);
        }

        @Override
        public void onFailure(String url, Throwable err) {

        }
    };
    /**
     * Slides the avatar out to the right and opens its tag as an ACTION_VIEW URI right away,
     * without waiting for the animation to finish.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f
                    , Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                    , Animation.RELATIVE_TO_SELF, 0.0f);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            trans.setAnimationListener(animationListener);
            secretaryView.startAnimation(trans);
            // String concatenation turns a null tag into the text "null" instead of throwing.
            String url = "" + v.getTag();
            analyticsClickPvParams("arscan_leadicon");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            IntentHelper.startActivity(getActivity(), intent);
        }
    };

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the avatar once it has slid out, so it does not snap back into its resting
            // position.
            secretaryView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    protected void initTipsViewAnimation() {
        startTipsAnimate(0, 0);
    }

    /**
     * Shows one title, fades it in over 1 s after delay, fades it out over 1 s starting at
     * 4000+delay, and then calls itself for the next title with a 2 s delay. Example: title 0 is
     * visible from 0 to 5 s and title 1 from 7 to 12 s.
     */
    private void startTipsAnimate(final int pos, long delay) {
        int titleIndex = pos;
        // Wraps to the first title. With three titles, the index after 2 is 3, which equals the
        // size and becomes 0.
        if (titleIndex == distinguishConfig.getTitle().size()) {
            titleIndex = 0;
        }
        tipsView.setText(distinguishConfig.getTitle().get(titleIndex));
        tipsView.setVisibility(View.VISIBLE);

        startAnimator = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f);
        startAnimator.setDuration(1000);
        startAnimator.setStartDelay(delay);
        startAnimator.start();
        final int nextIndex = titleIndex + 1;
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipsView.setVisibility(View.GONE);
                startTipsAnimate(nextIndex, 2000);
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
        // Both animators start at once, so the fade-out begins 3 s after the fade-in ends.
        endAnimator.setStartDelay(4000 + delay);
        endAnimator.start();
    }

    @Override
    protected void startScanImg(Intent intent) {
        intent.putExtra(ScanImageActivity.SCANTYPE, ScanImageActivity.AR_TYPE);
        params = new LinkedHashMap<>();
        // The map is rebuilt before each scan launch; if getBeans returns null, it stays empty.
        List<DistinguishConfig.ImgOcrInfoBean> imgOcrInfoBeans = distinguishConfig.getBeans();
        if (imgOcrInfoBeans != null) {
            for (int i = 0; i < imgOcrInfoBeans.size(); i++) {
                // Keys are the bean types turned into strings; a repeated type overwrites the
                // earlier scheme.
                params.put("" + imgOcrInfoBeans.get(i).getType(), imgOcrInfoBeans.get(i).getScheme());
            }
        }
        startActivityForResult(intent, SCAN_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan error from this request shows a toast; other results are left to the
        // superclass.
        if (requestCode == SCAN_REQUEST && resultCode == ScanImageActivity.SCAN_ERROR) {
            Toast.makeText(getActivity(), "未找到结果，再试一次吧", Toast.LENGTH_SHORT).show();
        }
    }

    // Gives the woven around-advice body access to the superclass implementation
    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
