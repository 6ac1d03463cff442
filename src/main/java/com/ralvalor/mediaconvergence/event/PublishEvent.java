package com.ralvalor.mediaconvergence.event;

/**
 * Posted on the default EventBus when the user leaves for the home screen to do a task, or has
 * published a post.
 */
public class PublishEvent {
}
