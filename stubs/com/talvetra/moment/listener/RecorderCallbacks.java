// Stand-in for the recorder SDK's listener.RecorderCallbacks: the same interfaces as callback.RecorderCallbacks.
package com.talvetra.moment.listener;

public interface RecorderCallbacks extends com.talvetra.moment.callback.RecorderCallbacks {
}
