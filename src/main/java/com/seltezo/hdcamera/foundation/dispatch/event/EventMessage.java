/*
 * Root type of the events EventPoster posts and the subscriber bases accept.
 */
package com.seltezo.hdcamera.foundation.dispatch.event;

public class EventMessage {
}
