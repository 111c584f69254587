// Stand-in for the recorder SDK's ResolutionStrategy: finds a clip's resolution level (0 below 720p, 1 for 720p,
// 2 for 1080p and above) and keeps it in a file in the config folder; -1 while none is found.
package com.talvetra.moment.mediautils;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ResolutionStrategy {
    private final File levelFile;

    public ResolutionStrategy(String cfgPath, Context context) {
        levelFile = new File(cfgPath, "resolution_level");
    }

    public int getResolutionLevel() {
        try {
            return Integer.parseInt(new String(Files.readAllBytes(levelFile.toPath()), StandardCharsets.UTF_8).trim());
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    public void detectResolution(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w == null || h == null) {
                return;
            }
            int shortSide = Math.min(Integer.parseInt(w), Integer.parseInt(h));
            int level = shortSide >= 1080 ? 2 : shortSide >= 720 ? 1 : 0;
            Files.write(levelFile.toPath(), String.valueOf(level).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
