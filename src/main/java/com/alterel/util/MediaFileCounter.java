package com.alterel.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Counts the images, videos and audio files a size walk passes (by file extension) and keeps
 * their paths. Subclasses may look at every path too (onScanPath).
 */
public class MediaFileCounter {
    private static final String[] IMAGE_EXT = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };
    private static final String[] VIDEO_EXT = { ".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".rmvb", ".ts" };
    private static final String[] AUDIO_EXT = { ".mp3", ".amr", ".wav", ".ogg", ".aac", ".m4a", ".flac", ".wma", ".mid" };

    private int imageNum = 0;
    private int videoNum = 0;
    private int audioNum = 0;
    /** Deepest folder level looked at; -1 for no limit. */
    private int maxLevel = -1;
    private final List<String> mediaList = new ArrayList<String>();

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Called for each file the walk passes.
     * @param files files counted so far
     * @param target 1 when the file was counted in the sizes
     * @param level folder depth below the walk's start
     */
    public void onScanPath(String path, long size, int files, int target, int level) {
        if (path == null || (maxLevel >= 0 && level > maxLevel)) {
            return;
        }
        String lower = path.toLowerCase(Locale.US);
        if (endsWithAny(lower, IMAGE_EXT)) {
            imageNum++;
            mediaList.add(path);
        } else if (endsWithAny(lower, VIDEO_EXT)) {
            videoNum++;
            mediaList.add(path);
        } else if (endsWithAny(lower, AUDIO_EXT)) {
            audioNum++;
            mediaList.add(path);
        }
    }

    private static boolean endsWithAny(String s, String[] exts) {
        for (String e : exts) {
            if (s.endsWith(e)) {
                return true;
            }
        }
        return false;
    }

    public int getImageNum() {
        return imageNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getAudioNum() {
        return audioNum;
    }

    public int getImageCount() {
        return imageNum;
    }

    public int getVideoCount() {
        return videoNum;
    }

    public int getAudioCount() {
        return audioNum;
    }

    /** Paths of the media files counted. */
    public List<String> getMediaList() {
        return mediaList;
    }
}
