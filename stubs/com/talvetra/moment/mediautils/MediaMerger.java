// Stand-in for the recorder SDK's MediaMerger: joins the clips, one after another, into one MP4 at the output path with
// MediaExtractor and MediaMuxer (clips of the pipeline stand-in's recorder, which MediaExtractor can't read, chunk by chunk),
// reporting progress per clip.
package com.talvetra.moment.mediautils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.talvetra.moment.config.MRecorderActions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaMerger {
    private final List<String> inputs = new ArrayList<>();
    private String output;
    private MRecorderActions.OnProcessProgressListener listener;

    public boolean prepare(List<String> paths, String outPath) {
        inputs.clear();
        for (String path : paths) {
            if (path != null && new File(path).isFile()) {
                inputs.add(path);
            }
        }
        output = outPath;
        return !inputs.isEmpty() && outPath != null;
    }

    public void setOnProcessProgressListener(MRecorderActions.OnProcessProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::merge, "MediaMerger").start();
    }

    private static String kind(String mime) {
        return mime != null && mime.startsWith("video/") ? "video" : "audio";
    }

    private static boolean isRecorderClip(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return in.read() == 'M' && in.read() == 'R';
        }
    }

    /** Clips of the recorder stand-in: the first header, then every clip's chunks with their times moved after the clip before. */
    private void joinRecorderClips() throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(output)))) {
            long offsetUs = 0;
            for (int c = 0; c < inputs.size(); c++) {
                long endUs = offsetUs;
                try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputs.get(c))))) {
                    byte[] header = new byte[22];
                    in.readFully(header);
                    if (c == 0) out.write(header);
                    while (true) {
                        int type;
                        try {
                            type = in.readByte();
                        } catch (EOFException end) {
                            break;
                        }
                        long timeUs = offsetUs + in.readLong();
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        out.writeByte(type);
                        out.writeLong(timeUs);
                        out.writeInt(data.length);
                        out.write(data);
                        endUs = Math.max(endUs, timeUs);
                    }
                }
                offsetUs = endUs + 1;
                if (listener != null) listener.onProcessProgress((c + 1f) / inputs.size());
            }
        }
        if (listener != null) listener.onProcessFinished();
    }

    private void merge() {
        MediaMuxer muxer = null;
        try {
            if (isRecorderClip(inputs.get(0))) {
                joinRecorderClips();
                return;
            }
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<String, Integer> tracks = new HashMap<>();
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (int c = 0; c < inputs.size(); c++) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(inputs.get(c));
                long clipEndUs = offsetUs;
                if (c == 0) {
                    for (int t = 0; t < extractor.getTrackCount(); t++) {
                        MediaFormat format = extractor.getTrackFormat(t);
                        String kind = kind(format.getString(MediaFormat.KEY_MIME));
                        if (!tracks.containsKey(kind)) {
                            tracks.put(kind, muxer.addTrack(format));
                        }
                    }
                    muxer.start();
                }
                for (int t = 0; t < extractor.getTrackCount(); t++) {
                    Integer track = tracks.get(kind(extractor.getTrackFormat(t).getString(MediaFormat.KEY_MIME)));
                    if (track == null) {
                        continue;
                    }
                    extractor.selectTrack(t);
                    int size;
                    while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                        info.set(0, size, offsetUs + extractor.getSampleTime(), extractor.getSampleFlags());
                        muxer.writeSampleData(track, buffer, info);
                        clipEndUs = Math.max(clipEndUs, info.presentationTimeUs);
                        extractor.advance();
                    }
                    extractor.unselectTrack(t);
                    extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                }
                extractor.release();
                offsetUs = clipEndUs + 1;
                if (listener != null) {
                    listener.onProcessProgress((c + 1f) / inputs.size());
                }
            }
            muxer.stop();
            if (listener != null) {
                listener.onProcessFinished();
            }
        } catch (Exception e) {
            Log.e("MediaMerger", "merge failed", e);
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
