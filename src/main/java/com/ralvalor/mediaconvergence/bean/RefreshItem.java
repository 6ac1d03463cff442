package com.ralvalor.mediaconvergence.bean;

/**
 * The "seen up to here" row between a feed's newest batch and the older one.
 */
public class RefreshItem {
}
