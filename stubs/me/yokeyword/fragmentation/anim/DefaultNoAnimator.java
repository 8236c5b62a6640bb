// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: no animation.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(0, 0, 0, 0);
    }
}
