// Stand-in for the recorder SDK's renderer (obfuscated ah): keeps its inputs and passes the output data it is given to
// the file writer; no picture is drawn here.
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.talvetra.moment.a.b_2.k;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class ah {
    private k errorListener;
    private ai.a_2 audioPacketListener;
    private ai.b_2 endListener;
    private com.talvetra.moment.e.e_2 previewPipe;
    private az tracks;
    private AtomicBoolean released;
    private m mixer;
    private e_2 music;
    private n volume;
    private ad writer;
    private Surface screen;
    private project.android.imageprocessing.b.a_2 filter;
    private SurfaceTexture inputTexture;
    private MediaFormat format;
    private int rotation;
    private long audioPts;
    private int frames;
    private boolean running;

    public void a(k errorListener) {
        this.errorListener = errorListener;
    }

    public void a(ai.a_2 audioPacketListener) {
        this.audioPacketListener = audioPacketListener;
    }

    public void a(ai.b_2 endListener) {
        this.endListener = endListener;
    }

    public void a(com.talvetra.moment.e.e_2 previewPipe) {
        this.previewPipe = previewPipe;
    }

    public void a(az tracks) {
        this.tracks = tracks;
    }

    public void a(AtomicBoolean released) {
        this.released = released;
    }

    public void a(m mixer) {
        this.mixer = mixer;
    }

    public void a(e_2 music) {
        this.music = music;
    }

    public void a(n volume) {
        this.volume = volume;
    }

    public void b(ad writer) {
        this.writer = writer;
    }

    public void a(Surface screen) {
        this.screen = screen;
    }

    public void a(project.android.imageprocessing.b.a_2 filter) {
        this.filter = filter;
    }

    /** Decoded audio from the player. */
    public void a(ByteBuffer data, int size, long pts) {
        audioPts = pts;
    }

    public void a(MediaFormat format) {
        this.format = format;
    }

    public void a(MediaFormat format, int rotation) {
        this.format = format;
        this.rotation = rotation;
    }

    public void a(MediaCodec.BufferInfo info) {
    }

    /** Output data from the player: written to the file writer. */
    public void b(ByteBuffer data, int size, long pts) {
        frames++;
        if (writer != null && running && (released == null || !released.get())) {
            writer.a(data, size, pts);
        }
    }

    public void a(int what) {
        if (what < 0 && errorListener != null) {
            errorListener.a(what, 0, "player error");
        }
    }

    public void b(SurfaceTexture inputTexture) {
        this.inputTexture = inputTexture;
    }

    public void b(long pts) {
        audioPts = pts;
    }

    public int p() {
        return frames;
    }

    public void j() {
        frames = 0;
    }

    public void o() {
        running = true;
    }

    public void q() {
    }

    public void s() {
    }

    public void k() {
        running = false;
    }

    public void l() {
        running = false;
    }

    public void u() {
        running = true;
    }

    public void m() {
        running = false;
        writer = null;
        screen = null;
    }
}
