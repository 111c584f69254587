/*
 * Plain mutable holder for a task's url, id, priority, enabled flag and retry count. The
 * constructor and setters store values exactly as given, with no range or null checks. The fields
 * are package-private, so classes in this package can also change them without the setters.
 */
package com.seltezo.hdcamera.foundation.state;

public class TaskInfo {
    String url;

    String id;

    int priority;

    boolean enabled;

    /**
     * Stored as passed. Nothing here limits it or counts it down.
     */
    int retryCount;

    public TaskInfo(String url, String id, int priority, boolean enabled, int retryCount) {
        this.url = url;
        this.id = id;
        this.priority = priority;
        this.enabled = enabled;
        this.retryCount = retryCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
