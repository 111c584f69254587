package com.seltezo.hdcamera.foundation.state;

// Marker interface for states kept by a StateStack
public interface State {
}
