package others.brandapp.iit.com.brandappothers.view.product.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.util.Pair;

import java.util.Map;
import java.util.WeakHashMap;

import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.tool.ImageLoader;
import others.brandapp.iit.com.brandappothers.view.product.UICompat.ActivityOptionsCompatICS;
import others.brandapp.iit.com.brandappothers.view.product.anim.ViewAnimationListenerAdapter2;

/**
 * Shared-element transition of a screen opened with ActivityCompatICS: the view that takes the
 * source's place shows Constants.ImageSrc and grows from the source's place to its own, and shrinks
 * back before the screen finishes. Listeners added before startTransition belong to that screen.
 */
public class TransitionCompat2 {
    private static final long DURATION = 300;

    // True while a screen enters, false once one is finishing.
    public static boolean isEnter = false;

    private static ViewAnimationListenerAdapter2 viewAnimListener = new ViewAnimationListenerAdapter2();
    private static TransitionListenerAdapter2 transitionListener = new TransitionListenerAdapter2();
    private static final Map<Activity, Pair<ViewAnimationListenerAdapter2, TransitionListenerAdapter2>> listenersOfActivity = new WeakHashMap<>();

    public static void addViewAnimListener(ViewAnimationListenerAdapter2 listener) {
        viewAnimListener = listener;
    }

    public static void addListener(TransitionListenerAdapter2 listener) {
        transitionListener = listener;
    }

    /**
     * The activity already shows layoutId. Without transition options it simply stays as it is.
     */
    public static void startTransition(Activity activity, int layoutId) {
        listenersOfActivity.put(activity, Pair.create(viewAnimListener, transitionListener));
        viewAnimListener = new ViewAnimationListenerAdapter2();
        transitionListener = new TransitionListenerAdapter2();
        Bundle options = activity.getIntent().getBundleExtra(ActivityOptionsCompatICS.KEY_OPTIONS);
        if (options == null) return;

        isEnter = true;
        for (String key : options.keySet()) {
            View view = activity.findViewById(Integer.parseInt(key));
            int[] from = options.getIntArray(key);
            if (view instanceof ImageView && Constants.ImageSrc != null) {
                new ImageLoader(activity).displayImageFromFileFolder(Constants.ImageSrc, (ImageView) view);
            }
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    animate(activity, view, from, true, null);
                    return true;
                }
            });
        }
    }

    /**
     * Plays the way back to the source's place on viewId, then finishes the activity. A screen
     * opened without transition finishes at once.
     */
    public static void finishAfterTransition(Activity activity, int layoutId, int viewId) {
        isEnter = false;
        Bundle options = activity.getIntent().getBundleExtra(ActivityOptionsCompatICS.KEY_OPTIONS);
        int[] from = options == null ? null : options.getIntArray(String.valueOf(viewId));
        View view = activity.findViewById(viewId);
        if (from == null || view == null) {
            activity.finish();
            return;
        }
        animate(activity, view, from, false, () -> {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        });
    }

    /**
     * from is the source's left, top, width and height on screen; the view is moved and scaled so
     * that it covers that place at the source end of the animation.
     */
    private static void animate(Activity activity, View view, int[] from, boolean enter, Runnable onEnd) {
        Pair<ViewAnimationListenerAdapter2, TransitionListenerAdapter2> listeners = listenersOfActivity.get(activity);
        ViewAnimationListenerAdapter2 viewListener = listeners.first;
        TransitionListenerAdapter2 listener = listeners.second;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float dx = from[0] - location[0] + view.getTranslationX();
        float dy = from[1] - location[1] + view.getTranslationY();
        float sx = view.getWidth() == 0 ? 1 : (float) from[2] / view.getWidth();
        float sy = view.getHeight() == 0 ? 1 : (float) from[3] / view.getHeight();
        view.setPivotX(0);
        view.setPivotY(0);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // How far the view still is at the source's place.
            float atSource = enter ? 1 - fraction : fraction;
            view.setTranslationX(dx * atSource);
            view.setTranslationY(dy * atSource);
            view.setScaleX(1 + (sx - 1) * atSource);
            view.setScaleY(1 + (sy - 1) * atSource);
            viewListener.onViewAnimationUpdate(view, animation, fraction);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onTransitionStart(animation, null, enter);
                viewListener.onViewAnimationStart(view, animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewListener.onViewAnimationEnd(view, animation);
                listener.onTransitionEnd(animation, null, enter);
                if (onEnd != null) onEnd.run();
            }
        });
        animator.start();
    }
}
