/*
 * Checks that the Double adapter gives a Long for plain integer text such as "3". It gives a
 * Double for fractions, exponent notation such as "1e5", and integers beyond the Long range.
 */
package co.brimevio.plus.internal

import org.junit.Assert.assertEquals
import org.junit.Test

class JsonProviderTest {
    @Test
    fun doublesReadAsLongWhereTheyFitAndAsDoubleElse() {
        val adapter = JsonProvider().adapterForType<Any>(Double::class.javaObjectType)
        assertEquals(listOf(1.5, 3L, 1e5, 1e20), listOf("1.5", "3", "1e5", "100000000000000000000").map { adapter.fromJson(it) })
    }
}
