/*
 * Contract pairing a fast cache with a persistent store, each read and written by string key.
 */
package com.seltezo.hdcamera.foundation.api.request2;

abstract class ResourceCache<E> {
    public abstract E readCache(String key);

    public abstract void writeCache(String key, E entity);

    public abstract E readPersistent(String key);

    public abstract void writePersistent(String key, E entity);
}
