/*
 * Reflects the public Throwable.addSuppressed(Throwable) method once, when the companion
 * initialises, and keeps it, or null when no matching one-argument overload exists.
 */
package app.compat

import java.lang.reflect.Method

abstract class SuppressionCompat {
    companion object {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java }

        init {
            // The getSuppressed lookup result is not kept.
            Throwable::class.java.methods.find { it.name == "getSuppressed" }
        }
    }
}
