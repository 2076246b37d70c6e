// Stands in for the obfuscated Animator listener interface (NineOldAndroids AnimatorListener).
package com.c.a;

public interface b {
    void onAnimationStart(a animator);

    void onAnimationEnd(a animator);

    void onAnimationCancel(a animator);

    void onAnimationRepeat(a animator);
}
