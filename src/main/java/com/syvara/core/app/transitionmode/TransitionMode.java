package com.syvara.core.app.transitionmode;

/**
 * Window animation an activity uses when it opens and closes.
 */
public enum TransitionMode {
    /** Fades in and out. */
    FADE,
    /** Slides up from the bottom edge and back down. */
    BOTTOM
}
