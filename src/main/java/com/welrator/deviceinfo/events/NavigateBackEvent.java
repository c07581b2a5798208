package com.welrator.deviceinfo.events;

/**
 * Posted on the EventBus when the title bar's toggle is tapped on a detail screen: the subscriber
 * goes back one destination.
 */
public class NavigateBackEvent {
}
