// Stand-in for the base utility library's SavedFrames: the batch of audio frames handed to audio listeners.
package com.talvetra.baseutil;

public class SavedFrames {
}
