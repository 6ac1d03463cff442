package com.ralvalor.mediaconvergence.ksy.media;

/**
 * One local image or video found by MediaImportLoader: its file path and whether it is a video.
 */
public class MediaItem {
    public String path;
    public boolean isVideo;
}
