package com.talvetra.moment.control;

import android.app.Activity;

import com.core.glcore.config.MRConfig;
import com.seltezo.hdcamera.media.a.RecordSession;
import com.talvetra.moment.a.b_2.l;
import com.talvetra.moment.mediautils.a.c_2;

/**
 * The processing engine ("MomoProcess") under its short names: a RecordSession that renders an
 * edit (c_2) through a filter group and writes it to a file.
 */
public class b_2 extends RecordSession {
    public b_2(MRConfig config) {
        super(config);
    }

    /** Sets the listener told the progress and the end. */
    public void a(l listener) {
        setStatusListener(listener);
    }

    /** Prepares the edit for writing to outputPath, or for playing only when live. */
    public void a(Activity activity, c_2 edit, String outputPath, boolean live) {
        startWithContext(activity, edit, outputPath, live);
    }

    public void a(project.android.imageprocessing.b.a_2 filter) {
        addFilterGroup(filter);
    }

    /** Starts processing; keepAspect keeps the source's aspect ratio. */
    public boolean a(boolean keepAspect) {
        return startRecordingWithAudio(keepAspect);
    }

    /** The filter group stays attached until release (i). */
    public void b(project.android.imageprocessing.b.a_2 filter) {
    }

    public void e() {
        startRecording();
    }

    public void f() {
        pauseRecording();
    }

    public void i() {
        releaseResources();
    }

    public boolean j() {
        return isRecording();
    }
}
