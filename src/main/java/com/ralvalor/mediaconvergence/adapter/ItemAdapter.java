package com.ralvalor.mediaconvergence.adapter;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A feed adapter that plays one row at a time inline: playAt moves the player from the row that
 * had it (its views come back) into the given row.
 */
public class ItemAdapter extends MultiTypeAdapter {

    public int playingPosition = -1;

    public void playAt(int position) {
        if (playingPosition != -1 && playingPosition != position) {
            notifyItemChanged(playingPosition, "removeVideoView");
        }
        playingPosition = position;
        notifyItemChanged(position, "addVideoView");
    }
}
