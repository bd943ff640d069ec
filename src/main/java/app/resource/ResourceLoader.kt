/*
 * Opens a classpath resource through an uncached URL connection, falling back to the system class
 * loader.
 */
package app.resource

import java.io.InputStream

object ResourceLoader {

    @JvmStatic
    fun openResource(path: String): InputStream? {
        var loader = ResourceLoader::class.java.classLoader
        var inputStream = loader?.getResource(path)?.run {
            val conn = openConnection()
            conn.useCaches = false
            conn.inputStream
        }
        // With no class loader, inputStream is null here, so the system loader serves the path.
        if (loader == null) {
            return ClassLoader.getSystemResourceAsStream(path)
        }
        return inputStream
    }
}
