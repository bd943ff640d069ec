/*
 * Supplies a Random by delegating each request to a RandomStorage.
 */
package app.random

import java.util.Random

class ThreadLocalRandomProvider: RandomProvider() {

    private val implStorage = RandomStorage()

    override fun getRandom(): Random {
        return implStorage.get()
    }

}
