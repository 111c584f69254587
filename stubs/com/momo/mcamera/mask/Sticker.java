// Stand-in for the camera SDK's sticker description, a type the face filters take.
package com.momo.mcamera.mask;

public class Sticker {
}
