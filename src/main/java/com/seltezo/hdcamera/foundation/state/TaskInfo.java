package com.seltezo.hdcamera.foundation.state;

/**
 * Mutable task settings. Setters apply no checks, so priority and retryCount accept any int,
 * negatives included.
 */
public class TaskInfo {
    /**
     * The fields are package-private, so code in this package can change them without the setters.
     */
    String name;

    String path;

    int priority;

    boolean enabled;

    int retryCount;

    public TaskInfo(String name, String path, int priority, boolean enabled, int retryCount) {
        this.name = name;
        this.path = path;
        this.priority = priority;
        this.enabled = enabled;
        this.retryCount = retryCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
