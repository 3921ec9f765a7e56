package others.brandapp.iit.com.brandappothers.view.product.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Callbacks of the shared element's animation; override the ones needed.
 */
public class ViewAnimationListenerAdapter2 {

    public void onViewAnimationStart(View view, Animator animation) {
    }

    /**
     * fraction runs from 0 to 1 in both directions.
     */
    public void onViewAnimationUpdate(View view, ValueAnimator animator, float fraction) {
    }

    public void onViewAnimationEnd(View view, Animator animation) {
    }
}
