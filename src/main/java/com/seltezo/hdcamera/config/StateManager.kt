package com.seltezo.hdcamera.config

/** The app-wide and the recorder's state holders, made by GlobalStateFactory and RecorderStateFactory. */
object StateManager {
    class Global

    class Recorder
}
