package com.ralvalor.mediaconvergence.event;

/**
 * Posted when the signed-in user changed. fetchUserInfo true asks for a fresh copy from the
 * server; false redraws from the user held locally.
 */
public class UserInfoEvent {
    public boolean fetchUserInfo;
}
