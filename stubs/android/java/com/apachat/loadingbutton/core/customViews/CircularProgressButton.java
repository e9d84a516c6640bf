// Stand-in for the apachat loading-button library (CircularProgressButton): a button that shows a
// progress state ("…", disabled) between startAnimation and revertAnimation.
package com.apachat.loadingbutton.core.customViews;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CircularProgressButton extends AppCompatButton {
    private static final String PROGRESS_TEXT = "\u2026";
    private boolean animating;
    private boolean internal;
    private CharSequence idleText;
    private boolean idleEnabled;

    public CircularProgressButton(Context context) { super(context); }
    public CircularProgressButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public boolean isAnimating() { return animating; }

    public void startAnimation() { startAnimation((Function0<Unit>) null); }

    /** Shows the progress state; the callback runs once it is shown. */
    public void startAnimation(Function0<Unit> onAnimationEnd) {
        if (!animating) {
            idleText = getText();
            idleEnabled = isEnabled();
            animating = true;
            internal = true;
            setText(PROGRESS_TEXT);
            setEnabled(false);
            internal = false;
        }
        if (onAnimationEnd != null) onAnimationEnd.invoke();
    }

    public void revertAnimation() { revertAnimation((Function0<Unit>) null); }

    /** Restores the text and enabled state (including changes made meanwhile); then the callback. */
    public void revertAnimation(Function0<Unit> onAnimationEnd) {
        if (animating) {
            animating = false;
            internal = true;
            setText(idleText);
            setEnabled(idleEnabled);
            internal = false;
        }
        if (onAnimationEnd != null) onAnimationEnd.invoke();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // While the progress shows, text set by the app is what revertAnimation brings back.
        if (animating && !internal) idleText = text;
        else super.setText(text, type);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (animating && !internal) idleEnabled = enabled;
        else super.setEnabled(enabled);
    }
}
