package com.ralvalor.mediaconvergence.common;

/**
 * Direction a drag on the player locked to: none yet, horizontal (seek) or vertical
 * (brightness/volume).
 */
public enum ScrollState {
    SCROLL_IDLE,
    SCROLL_HORIZONTAL,
    SCROLL_VERTICAL
}
