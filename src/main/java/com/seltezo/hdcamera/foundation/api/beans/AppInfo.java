/*
 * Holds a language string and a configuration string, set in the constructor and changeable
 * through setters; PeopleFeatureBean embeds one of these.
 */
package com.seltezo.hdcamera.foundation.api.beans;

public class AppInfo {
    private String language;
    private String configuration;

    public AppInfo(String language, String configuration) {
        this.language = language;
        this.configuration = configuration;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    /**
     * Wraps both values in single quotes, and a null field prints as the word null, e.g.
     * AppInfo{language='null', configuration='x'}.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "language='" + language + '\'' +
                ", configuration='" + configuration + '\'' +
                '}';
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
