package com.ralvalor.mediaconvergence.event;

import android.view.ViewGroup;

/**
 * Posted by a list row that is to play its video inline: the row's position and the layout the
 * shared player is put into.
 */
public class VideoPlayEvent {
    public int position;
    public ViewGroup container;
}
