/*
 * Final success action of the filter pipeline; its run does no work.
 */
package com.seltezo.hdcamera.foundation.resource;

class IdleRunnable implements Runnable {
final FilterResourceLoader owner;
        IdleRunnable(FilterResourceLoader owner) {
        this.owner = owner;
                }

@Override
public void run() {
                }
                }
