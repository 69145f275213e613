/*
 * Runnable that performs one of two deferred jobs, picked by the kind that its constructor sets.
 * Kind 0 places a ShowcaseView's highlight at the point from a PointProvider unless a shot is
 * already recorded. Kind 1 reads the Fragment field c of two v0_2 objects and asks one of them for
 * its enter transition callback.
 */
package ui.showcase;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.animation.AccelerateDecelerateInterpolator;

import animation.ShowcaseAnimationConfig;
import targets.PointProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.p0_2;
import androidx.fragment.app.v0_2;
import listeners.ChangeListener;

public final class DeferredTask implements Runnable {

    public final int kind;

    public final Object target;

    public final Object provider;

    public final boolean animated;

    /**
     * Kind 0 constructor; animated is fixed to false, so run sets the position directly and does
     * not animate it.
     */
    public DeferredTask(ShowcaseView showcaseView, PointProvider pointProvider) {
        this.kind = 0;
        this.target = showcaseView;
        this.provider = pointProvider;
        this.animated = false;
    }

    @Override
    public final void run() {
        boolean animated = this.animated;
        Object target = this.target;
        Object provider = this.provider;
        Point point;
        switch (this.kind) {
            case 0:
                ShowcaseView showcaseView = (ShowcaseView)target;
                if (!showcaseView.bitSet.hasShotRecorded()) {
                    // refresh is skipped while either measured dimension is zero, such as before
                    // the first measure pass.
                    if (showcaseView.getMeasuredHeight() > 0 && showcaseView.getMeasuredWidth() > 0) {
                        showcaseView.refresh();
                    }
                    point = ((PointProvider)provider).getPoint();
                    showcaseView.positionPending = false;
                    if (animated) {
                    	ShowcaseAnimationConfig config = showcaseView.animationConfig;
                        config.getClass();
                        AnimatorSet set=new AnimatorSet();
                        // ObjectAnimator resolves "showcaseX" and "showcaseY" to setShowcaseX and
                        // setShowcaseY on the view, and animates both coordinates together toward
                        // the point.
                        set.playTogether(ObjectAnimator.ofInt(showcaseView,"showcaseX",point.x),ObjectAnimator.ofInt(showcaseView,"showcaseY",point.y));
                        // The config's interpolator must be an AccelerateDecelerateInterpolator,
                        // or this cast throws ClassCastException.
                        AccelerateDecelerateInterpolator ipi= (AccelerateDecelerateInterpolator) config.interpolator;
                        set.setInterpolator(ipi);
                        set.start();
                    } else {
                        showcaseView.setShowcasePosition(point);
                    }
                }


                return;
            default:
            	Fragment f_p=((v0_2)provider).c;
            	Fragment f_t=((v0_2)target).c;
	            p0_2 transitionImpl = k0_2.a;
	            // Uses the Fragment from target when animated is true and the one from provider
	            // otherwise.
	            if (animated) {
	            	f_t.getEnterTransitionCallback();
	            }else{
	            	f_p.getEnterTransitionCallback();
            	}
            	return;
            }

        }

    /**
     * Kind 1 constructor; the first argument becomes provider and the second becomes target.
     */
    public DeferredTask(v0_2 p_s, v0_2 p_t, boolean p_n, ChangeListener p_l) {
        this.kind = 1;
        this.provider = p_s;
        this.target = p_t;
        this.animated = p_n;

    }

}
