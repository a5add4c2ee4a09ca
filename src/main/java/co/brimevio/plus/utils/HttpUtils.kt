package co.brimevio.plus.utils

import dagger.internal.Factory
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class HttpUtils {
    /** The body of a GET request; a status other than 2xx is an [IOException]. */
    fun get(url: String): ByteArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} from $url")
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }
}

object HttpUtilsFactory {
    @JvmStatic
    fun create() = Factory { HttpUtils() }
}
