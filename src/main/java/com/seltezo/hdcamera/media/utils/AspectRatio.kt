/*
 * Represents a reduced width:height ratio that can be compared, parceled and matched against
 * sizes. The factory of, which parse also uses, divides both terms by their greatest common
 * divisor and hands out one cached instance per reduced pair from a two-level sparse array keyed
 * by x, then y. Ordering uses the float value, while equality and hashing use the reduced terms.
 */
package com.seltezo.hdcamera.media.utils

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.NonNull
import android.support.v4.util.SparseArrayCompat

class AspectRatio private constructor(val mX: Int, val mY: Int) : Parcelable, Comparable<AspectRatio> {

    override fun compareTo(another: AspectRatio): Int {
        return compareRatio(another)
    }

    /**
     * Reduces the size the same way of does, so 1920x1080 (gcd 120) becomes 16:9 and matches a
     * ratio built by of(16, 9).
     */
    fun matches(size: Size2): Boolean {
        val gcd = gcd(size.width, size.height)
        val x = size.width / gcd
        val y = size.height / gcd
        return mX == x && mY == y
    }

    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (this === other) {
            return true
        }
        if (other is AspectRatio) {
            return mX == other.mX && mY == other.mY
        }
        return false
    }

    override fun toString(): String {
        return "$mX:$mY"
    }

    fun toFloat(): Float {
        return mX.toFloat() / mY
    }

    /**
     * For 16:9 this gives (16 shl 16) xor 9 = 1048585.
     */
    override fun hashCode(): Int {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return mY xor ((mX shl Integer.SIZE / 2) or (mX ushr Integer.SIZE / 2))
    }

    /**
     * Compares to the given [AspectRatio].

     * @param another The other ratio to compare to
     * *
     * @return -a value less than zero if this ratio is less than `another`,
     * * a value greater than zero if it is larger,
     * * and zero if they are equal
     */
    fun compareRatio(@NonNull another: AspectRatio): Int {
        // Equal reduced terms give 0 before any float check; otherwise 4:3 (about 1.33) against
        // 16:9 (about 1.78) gives -1.
        if (equals(another)) {
            return 0
        } else if (toFloat() - another.toFloat() > 0) {
            return 1
        } else {
            return -1
        }
    }

    /**
     * Inverse ratio.

     * @return ratio
     */
    fun inverse(): AspectRatio {
        return of(mY, mX)
    }

    companion object Factory {
        @JvmField
        val CREATOR: Parcelable.Creator<AspectRatio> = AspectRatioCreator()
        private val cache = SparseArrayCompat<SparseArrayCompat<AspectRatio>>(16)

        fun of(x: Int, y: Int): AspectRatio {
            // x and y must not both be zero, because gcd would return 0 and the division would
            // throw ArithmeticException. Example: of(1920, 1080) gets gcd 120 and yields 16:9.
            val gcd = gcd(x, y)
            val x = x / gcd
            val y = y / gcd
            // A miss at either level creates and stores the instance, so later calls for the same
            // reduced pair return that same object.
            var arrayX = cache[x]
            if (arrayX == null) {
                val ratio = AspectRatio(x, y)
                arrayX = SparseArrayCompat<AspectRatio>()
                arrayX.put(y, ratio)
                cache.put(x, arrayX)
                return ratio
            } else {
                var ratio: AspectRatio? = arrayX[y]
                if (ratio == null) {
                    ratio = AspectRatio(x, y)
                    arrayX.put(y, ratio)
                }
                return ratio
            }
        }

        fun parse(s: String): AspectRatio {
            val position = s.indexOf(':')
            if (position == -1) {
                throw IllegalArgumentException("Malformed aspect ratio: " + s)
            }
            try {
                // Only the first colon splits the text, so "4:3:2" fails on parsing "3:2" and,
                // like a missing colon, ends as IllegalArgumentException.
                val x = Integer.parseInt(s.substring(0, position))
                val y = Integer.parseInt(s.substring(position + 1))
                return AspectRatio.of(x, y)
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("Malformed aspect ratio: " + s, e)
            }

        }

        private fun gcd(a: Int, b: Int): Int {
            var a = a
            var b = b
            // Euclid's algorithm: (1920, 1080) steps through (1080, 840), (840, 240), (240, 120)
            // and (120, 0), then returns 120.
            while (b != 0) {
                val c = b
                b = a % b
                a = c
            }
            return a
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // mX is written before mY, so whatever reads this parcel has to read them in the same
        // order.
        dest.writeInt(mX)
        dest.writeInt(mY)
    }

    override fun describeContents(): Int {
        return 0
    }
}
