/*
 * Random ids of a requested length, each of the 62 letters and digits drawn with equal chance by
 * SecureRandom.
 */
package co.brimevio.plus.utils

import java.security.SecureRandom

object IdGenerator {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    /**
     * A length of zero gives an empty string, and a negative length throws.
     */
    fun generateId(length: Int): String = String(CharArray(length) { CHARS[random.nextInt(CHARS.length)] })
}
