/*
 * Builds two lookup tables with identical contents that turn a CameraOrientation ordinal into a
 * small case number for switch statements.
 */
package com.seltezo.hdcamera.foundation.gui.fragment;

import com.seltezo.hdcamera.media.OnOrientationChangedListener;

/**
 * Maps {@link OnOrientationChangedListener.CameraOrientation} values to switch case indices.
 */
public final class ClockPositionSwitchMap {
    /**
     * Sized to the number of constants so every ordinal has a slot, and constants not set below
     * stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$seltezo$hdcamera$media$DeviceOrientation$ClockDirection = new int[OnOrientationChangedListener.CameraOrientation.values().length];
    public static final int[] $SwitchMap$com$seltezo$hdcamera$media$DeviceOrientation$ClockDirection$;

    static {
        // For example CLOCK_0 maps to 1, CLOCK_9 to 2 and CLOCK_3 to 3, whatever their ordinals
        // are.
        $SwitchMap$com$seltezo$hdcamera$media$DeviceOrientation$ClockDirection[OnOrientationChangedListener.CameraOrientation.CLOCK_0.ordinal()] = 1;
        $SwitchMap$com$seltezo$hdcamera$media$DeviceOrientation$ClockDirection[OnOrientationChangedListener.CameraOrientation.CLOCK_9.ordinal()] = 2;
        $SwitchMap$com$seltezo$hdcamera$media$DeviceOrientation$ClockDirection[OnOrientationChangedListener.CameraOrientation.CLOCK_3.ordinal()] = 3;
        // The second table is allocated inside the static block and filled with the same three
        // entries.
        $SwitchMap$com$seltezo$hdcamera$media$DeviceOrientation$ClockDirection$ = new int[OnOrientationChangedListener.CameraOrientation.values().length];
        $SwitchMap$com$seltezo$hdcamera$media$DeviceOrientation$ClockDirection$[OnOrientationChangedListener.CameraOrientation.CLOCK_0.ordinal()] = 1;
        $SwitchMap$com$seltezo$hdcamera$media$DeviceOrientation$ClockDirection$[OnOrientationChangedListener.CameraOrientation.CLOCK_9.ordinal()] = 2;
        $SwitchMap$com$seltezo$hdcamera$media$DeviceOrientation$ClockDirection$[OnOrientationChangedListener.CameraOrientation.CLOCK_3.ordinal()] = 3;
    }
}
