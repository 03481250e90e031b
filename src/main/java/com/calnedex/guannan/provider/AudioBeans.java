/*
 * Holds one audio file's fields, all set by the constructor. Title, name, path, size and duration
 * can be read back, and only the checked flag can change later, through setChecked.
 */
package com.calnedex.guannan.provider;

/**
 * 媒体库中的一个本地音频文件（AudioProvider 读出）：path 为文件路径，size 为字节数，
 * duration 为毫秒，isChecked 为列表中是否被选中。
 */
public class AudioBeans {

    private int id;
    private String title;
    private String album;
    private String displayName;
    private String name;
    private String mime_type;
    private String add_time;
    private String path;
    /**
     * A long, so byte counts above 2 GB still fit.
     */
    private long size;
    /**
     * As milliseconds, an int holds up to 2,147,483,647, about 24.8 days of audio.
     */
    private int duration;
    /**
     * The only field that changes after construction.
     */
    private boolean isChecked;

    public AudioBeans(int id, String title, String album, String displayName, String name, String mime_type,
                      String add_time, String path, long size, int duration, boolean isChecked) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.displayName = displayName;
        this.name = name;
        this.mime_type = mime_type;
        this.add_time = add_time;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.isChecked = isChecked;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
