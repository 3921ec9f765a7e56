package others.brandapp.iit.com.brandappothers.view.product.transition;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * Start and end of a screen's transition; override the ones needed. animation is null: the
 * transitions run as animators.
 */
public class TransitionListenerAdapter2 {

    public void onTransitionStart(Animator animator, Animation animation, boolean isEnter) {
    }

    public void onTransitionEnd(Animator animator, Animation animation, boolean isEnter) {
    }
}
