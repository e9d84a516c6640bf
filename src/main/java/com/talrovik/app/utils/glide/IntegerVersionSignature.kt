package com.talrovik.app.utils.glide

import com.bumptech.glide.load.Key

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * A class for creating stable cache keys for assets that can be invalidated by
 * [currentVersion] numbers.
 */
class IntegerVersionSignature(val currentVersion: Int) : Key {

    /**
     * Equality and hashCode depend only on currentVersion. This matches the disk key bytes, so
     * equal versions share a cache entry.
     */
    override fun equals(other: Any?): Boolean {
        return other is IntegerVersionSignature && currentVersion == other.currentVersion
    }

    override fun hashCode(): Int {
        return currentVersion
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Integer.SIZE is 32, so the buffer has 32 bytes. The int fills the first four, and the
        // rest stay zero.
        messageDigest.update(
            ByteBuffer.allocate(Integer.SIZE).putInt(currentVersion).array()
        )
    }
}
