/*
 * A local HTTP server for tests that captures each request's method, raw URI, headers and body, so
 * tests can check beacons exactly. serveCdnHost routes the library's https CDN host to it.
 * awaitOnMainLooper drives the Robolectric main looper until the server has seen what a test waits
 * for.
 */
package com.galsavik.jioads

import android.os.Looper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.concurrent.CopyOnWriteArrayList

/** A loopback HTTP server that records each request; it answers 200 with no body unless told. */
class TestServer(private val respond: (HttpExchange) -> Unit = { it.sendResponseHeaders(200, -1) }) {

    class Request(val method: String, val uri: String, val header: (String) -> String?, val body: String)

    // Handler threads add while the test thread reads, hence a thread-safe list.
    val requests: MutableList<Request> = CopyOnWriteArrayList()
    // Port 0 lets the system pick a free port, read back through port.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port"

    init {
        server.createContext("/") { exchange ->
            val headers = exchange.requestHeaders
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // The raw path and query keep the encoding as sent, so a test sees show+1 rather than
            // a decoded form. The request is recorded before the answer, so a client that got its
            // response will find it in the list.
            requests.add(Request(exchange.requestMethod, exchange.requestURI.rawPath + (exchange.requestURI.rawQuery?.let { "?$it" } ?: ""),
                { headers.getFirst(it) }, body))
            respond(exchange)
            exchange.close()
        }
        server.start()
    }

    fun paths(): List<String> = requests.map { it.uri }

    fun stop() = server.stop(0)

    // The library names https://cdn-logging.example; https URLs of that host come here instead.
    // The factory is installed once per JVM, and Robolectric loads a copy of this class per
    // sandbox, so the flag and the port live in System properties.
    fun serveCdnHost() {
        // Set before the flag check, so each new server takes over the CDN host even when the
        // factory is already installed; the handler reads the port on each connection.
        System.setProperty("cdn.test.port", port.toString())
        if (System.getProperty("cdn.test.factory") != null) return
        System.setProperty("cdn.test.factory", "installed")
        // Returning null for other protocols keeps their default handlers.
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(url: URL): URLConnection {
                    // Any other https host fails, so no test request leaves the machine.
                    if (url.host != "cdn-logging.example") throw IOException("no https in tests: $url")
                    // url.file keeps path and query, so the request reaches this server over plain
                    // http.
                    return URL("http", "127.0.0.1", System.getProperty("cdn.test.port").toInt(), url.file).openConnection()
                }
            }
        }
    }
}

/** Runs the main looper's tasks until the condition holds, for up to ten seconds. */
fun awaitOnMainLooper(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    // The condition is checked first, so a true condition returns at once. Each round runs due
    // main-looper tasks, then sleeps 10 ms so that requests on other threads can land.
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
