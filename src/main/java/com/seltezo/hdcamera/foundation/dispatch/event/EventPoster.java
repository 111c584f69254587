/*
 * Posts events to the default EventBus; any exception escaping post is logged with its stack trace
 * under AppLog.TAG and never reaches the caller.
 */
package com.seltezo.hdcamera.foundation.dispatch.event;

import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.AppLog;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {
    public static void postEvent(EventMessage e) {
        try {
            EventBus.getDefault().post(e);
        } catch (Exception exception) {
            MDLog.printErrStackTrace(AppLog.TAG,exception);
        }
    }
}
