package com.ralvalor.mediaconvergence.event;

/**
 * Posted on EventBus by MCPlayerView when the player asks to enter (true) or leave (false) full
 * screen; the screen hosting the player switches its layout.
 */
public class FullScreenEvent {
    public boolean fullScreen;
}
