/*
 * Performs one HTTP request with HttpURLConnection and reports the outcome to a
 * NetworkTaskListener. execute() chooses the thread: a new single-thread executor when async is
 * true or when it is called on the main thread, otherwise the caller's own thread. runTask()
 * builds the connection, writes the body, follows one 301/302/303 hop, reads the plain or gzip
 * body into a string and stores the status, body and error text in fields. deliverResult() or
 * deliverError() then read those fields, posted to the main looper whenever the work ran on the
 * executor. cancel() stops the executor and clears the listener, which both deliver methods check
 * before calling back.
 */
package com.galsavik.jioads.network

import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.util.Constants
import com.galsavik.jioads.util.Logger
import com.galsavik.jioads.util.Utility
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import javax.net.ssl.SSLPeerUnverifiedException

class NetworkTask2(method: Int, requestBody: String?, requestHeaders: HashMap<String, String>?, timeout: Int?, listener: NetworkTaskListener?,
                  async: Boolean?) {
    private val requestMethod = method
    private val requestBody = requestBody
    private val requestHeaders = requestHeaders
    /**
     * The timeout is given in seconds and converted to milliseconds for both the connect and the
     * read timeout, e.g. 15 gives 15000; null or 0 falls back to 20000.
     */
    private val timeout: Int = if (timeout != null && timeout != 0) {
        timeout * 1000
    } else {
        20000
    }
    private var listener = listener
    private val async = async
    /**
     * Set only when a non-async call is made from the main thread; runTask() reads it to decide
     * whether callbacks must be posted to the main looper.
     */
    private var runInBackground = false
    /**
     * Stays 0 until a response status has been read, and both deliver methods treat 0 as no
     * response.
     */
    private var responseCode = 0
    private var errorMessage: String? = null
    private var output: Any? = null
    private var headers: Map<String, List<String>>? = HashMap()
    private var jioDataHeader: String? = ""
    /**
     * Holds the executor from the latest execute() so cancel() can reach it; it stays null when
     * the request ran inline.
     */
    private var executor: ExecutorService? = null

    /**
     * Each call creates its own executor, and shutdown() right after submit lets the queued task
     * finish while accepting no further work.
     */
    fun execute(urlToFetch: String?) {
        if (async == true) {
            executor = createExecutor()
            executor?.submit(Runnable {
                runTask(urlToFetch)
            })
            // The worker thread ends once the task is done.
            executor?.shutdown()
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Network calls are not allowed on the main thread
                runInBackground = true
                executor = createExecutor()
                executor?.submit(Runnable {
                    runTask(urlToFetch)
                })
                executor?.shutdown()
            } else {
                // Off the main thread with async not true, the request and its callback both run
                // inline before execute() returns.
                runTask(urlToFetch)
            }
        }
    }

    private fun createExecutor(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }

    private fun runTask(urlToFetch: String?) {
        // A null or empty URL returns here without any callback to the listener.
        if (urlToFetch != null && urlToFetch.isNotEmpty()) {
            var urlConnection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            var gzipInputStream: GZIPInputStream? = null
            var isError = false
            val startTime = System.currentTimeMillis()
            var url: URL? = null
            try {
                url = URL(urlToFetch)
                urlConnection = url.openConnection() as HttpURLConnection
                // getMethod() throws IllegalStateException for an unknown code, which the final
                // Exception handler reports as an unknown exception.
                urlConnection.requestMethod = getMethod(requestMethod)
                urlConnection.connectTimeout = timeout
                urlConnection.readTimeout = timeout
                urlConnection.instanceFollowRedirects = true
                urlConnection.useCaches = false
                if (requestHeaders != null) {
                    for ((key, value) in requestHeaders) {
                        urlConnection.setRequestProperty(key, value)
                    }
                }
                urlConnection.doInput = true
                if (requestBody != null) {
                    // Send the request body
                    urlConnection.doOutput = true
                    val wr = OutputStreamWriter(urlConnection.outputStream)
                    wr.write(requestBody)
                    wr.flush()
                    wr.close()
                }
                val status = urlConnection.responseCode
                // Follow 301/302/303 redirects manually
                if (status == HttpURLConnection.HTTP_MOVED_TEMP
                    || status == HttpURLConnection.HTTP_MOVED_PERM
                    || status == HttpURLConnection.HTTP_SEE_OTHER) {
                    // get redirect url from "location" header field
                    val newUrl = urlConnection.getHeaderField("Location")
                    // The first response is closed and disconnected before the redirect target is
                    // opened. Only the timeouts and the request headers are applied again to the new
                    // connection.
                    urlConnection.inputStream.close()
                    urlConnection.disconnect()

                    // open the new connection again
                    urlConnection = URL(newUrl).openConnection() as HttpURLConnection
                    urlConnection.connectTimeout = timeout
                    urlConnection.readTimeout = timeout
                    if (requestHeaders != null) {
                        for ((key, value) in requestHeaders) {
                            urlConnection.setRequestProperty(key, value)
                        }
                    }
                }
                urlConnection.connect()
                // The status is stored before the body is read; for 4xx and 5xx codes
                // HttpURLConnection's inputStream throws an IOException, so output stays null and
                // the error callback carries this code, e.g. a 404 gives onError(404, "IOException
                // while network call. ").
                responseCode = urlConnection.responseCode
                Logger.d("N/w Latency in MS: ${(System.currentTimeMillis() - startTime)}")
                Logger.d("Requested URL HTTP statusCode = $responseCode")
                inputStream = urlConnection.inputStream
                headers = urlConnection.headerFields
                jioDataHeader = urlConnection.getHeaderField(Constants.ResponseHeaderKeys.JIO_DATA.responseHeader)
                // Only the first value of each header reaches the listener.
                val networkHeader = flattenHeaders(headers)
                Utility.mergeHeaders(jioDataHeader, networkHeader)
                // The body is unzipped only when Content-Encoding equals gzip, ignoring case.
                if (urlConnection.contentEncoding != null && urlConnection.contentEncoding.equals("gzip", ignoreCase = true)) {
                    gzipInputStream = GZIPInputStream(inputStream)
                    output = readStream(gzipInputStream)
                } else {
                    output = inputStream?.let { readStream(it) }
                }
                // When the work ran on the executor, the callback is posted so the listener runs
                // on the main thread.
                if (async == true || runInBackground) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        deliverResult(networkHeader)
                    }
                } else {
                    deliverResult(networkHeader)
                }
            } catch (e: MalformedURLException) {
                // Each handler only records the failure; the callback is sent after the finally
                // block has closed the streams and the connection.
                isError = true
                errorMessage = "Malformed URL Observed: $url"
            } catch (e: SocketTimeoutException) {
                isError = true
                errorMessage = "Socket Timeout while network call "+ e.message
            } catch (e: ConnectException) {
                isError = true
                errorMessage = "Unable to connect while network call. "+ e.message
            } catch (e: SSLPeerUnverifiedException) {
                isError = true
                errorMessage = "SSLPeerUnverifiedException while network call. "+ e.message
            }
            catch (e: IOException) {
                isError = true
                errorMessage = "IOException while network call. "
            } catch (e: Exception) {
                isError = true
                errorMessage = "Unknown exception while network call." + Utility.printStacktrace(e) + " "
            } finally {
                inputStream?.close()
                gzipInputStream?.close()
                urlConnection?.disconnect()
            }
            // A successful request returns here and keeps its listener; the error path clears the
            // listener after one error callback, so any later delivery does nothing.
            if (!isError) return
            if (async == true || runInBackground) {
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    deliverError()
                    listener = null
                }
            } else {
                deliverError()
                listener = null
            }
        }
    }

    /**
     * Only status 200 with a body counts as success. For example, 201 with body "ok\n" gives
     * onError(201, "ok\n"), and a 200 with no body gives onError(200, errorMessage).
     */
    private fun deliverResult(networkHeader: HashMap<String, String>) {
        if (listener != null) {
            if (responseCode == HttpURLConnection.HTTP_OK && output != null) {
                listener!!.onSuccess(
                    output!!.toString(),
                    networkHeader
                )
            } else if (responseCode != 0 && output != null) {
                listener!!.onError(responseCode, output!!.toString())
            } else {
                listener!!.onError(responseCode, errorMessage)
            }
        }
    }

    /**
     * DEPRECATED_GET_OR_POST and POST both map to POST; any other unknown code throws instead of
     * defaulting.
     */
    fun getMethod(method: Int): String {
        var methodString: String = ""
        when (method) {
            Constants.HTTPMethod.GET -> methodString = "GET"
            Constants.HTTPMethod.DEPRECATED_GET_OR_POST, Constants.HTTPMethod.POST -> methodString = "POST"
            Constants.HTTPMethod.PUT -> methodString = "PUT"
            Constants.HTTPMethod.DELETE -> methodString = "DELETE"
            Constants.HTTPMethod.HEAD -> methodString = "HEAD"
            Constants.HTTPMethod.OPTIONS -> methodString = "OPTIONS"
            Constants.HTTPMethod.TRACE -> methodString = "TRACE"
            Constants.HTTPMethod.PATCH -> methodString = "PATCH"
            else -> throw IllegalStateException("Unknown method type.")
        }

        return methodString
    }

    /**
     * When a status and a body are both present, the body is sent in place of the stored error
     * text.
     */
    private fun deliverError() {
        if (listener != null) {
            if (responseCode != 0 && output != null) {
                listener!!.onError(responseCode, output!!.toString())
            } else {
                listener!!.onError(responseCode, errorMessage)
            }
        }
    }

    /**
     * Every line gets "\n" appended, so line endings are normalised and a trailing newline is
     * always added: "a\r\nb" becomes "a\nb\n", and an empty stream gives "". The reader uses the
     * platform default charset.
     */
    private fun readStream(inputStream: InputStream): String {
        val sb = StringBuilder()
        val r = BufferedReader(InputStreamReader(inputStream))
        try {
            var line: String?
            while (r.readLine().also { line = it } != null) {
                sb.append(line).append("\n")
            }
        } catch (e: IOException) {
            // A body cut short by a timeout or a dropped connection is reported as an error.
            e.printStackTrace()
            throw e
        } finally {
            try {
                r.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return sb.toString()
    }

    /**
     * Does nothing when the flag is false. shutdownNow() interrupts the worker thread, and because
     * the deliver methods read the listener only when they run, a callback that is already posted
     * but not yet run finds it null.
     */
    fun cancel(callAsyncTaskCancel: Boolean) {
        if (callAsyncTaskCancel) {
            try {
                // Stops the executor that execute() started and drops the listener, so no callback
                // follows a cancel.
                executor?.shutdownNow()
                listener = null
            } catch (e: InterruptedException) {
                Logger.e("Interrupted exception in Network task cancel")
            } catch (e: Exception) {
                Logger.e("Exception in Network task cancel")
            }
        }
    }

    /**
     * A null map gives an empty result, and keys with an empty value list are skipped; for
     * example, a header with values [a, b] becomes "a".
     */
    private fun flattenHeaders(
        headers: Map<String, List<String>>?,
    ): HashMap<String, String> {
        val flattenedHeaders = HashMap<String, String>()
        if (headers != null) {
            for (key in headers.keys) {
                val headerValues = headers[key]
                if (headerValues != null && headerValues.isNotEmpty()) {
                    flattenedHeaders[key] = headerValues[0]
                }
            }
        }
        return flattenedHeaders
    }

    companion object
}
