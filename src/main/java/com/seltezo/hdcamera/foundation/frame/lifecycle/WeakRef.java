/*
 * A WeakReference whose hash and equality follow the referent's identity, so it can serve as a
 * HashSet key. Two wrappers of one object are equal.
 */
package com.seltezo.hdcamera.foundation.frame.lifecycle;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class WeakRef<T> extends WeakReference<T>
{
    // identity hash of the referent, kept so hash lookups still work once it is cleared
    private final int hash;

    public WeakRef(T referent)
    {
        super(referent);
        hash = System.identityHashCode(referent);
    }

    public WeakRef(T referent, ReferenceQueue<? super T> q)
    {
        super(referent, q);
        hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode()
    {
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        WeakRef weakRef = (WeakRef) obj;
        // Once both referents are cleared, only the identity hashes recorded at construction can
        // tell entries apart.
        if (get() == null && weakRef.get() == null) {
            return hashCode() == weakRef.hashCode();
        } else {
            return get() == weakRef.get();
        }
    }
}
