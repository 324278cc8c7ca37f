// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served here):
// a local HTTP server on 127.0.0.1 that fetches each video once into the app's cache folder and
// serves it from there (with byte ranges). A fully cached video is handed out as a file URI, and
// the oldest files are deleted once the cache grows past its maximum size.
package com.danikula.videocache

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.URL
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import kotlin.concurrent.thread

class HttpProxyCacheServer private constructor(private val cacheDir: File, private val maxCacheSize: Long) {
    private val server = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: SocketException) { break }
                thread(isDaemon = true) {
                    try {
                        serve(socket)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        socket.close()
                    }
                }
            }
        }
    }

    fun getProxyUrl(url: String): String {
        val file = cacheFile(url)
        return if (file.exists()) Uri.fromFile(file).toString()
        else "http://127.0.0.1:${server.localPort}/" + URLEncoder.encode(url, "UTF-8")
    }

    fun shutdown() = server.close()

    private fun cacheFile(url: String) = File(cacheDir,
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) })

    private fun serve(socket: Socket) {
        val reader = socket.getInputStream().bufferedReader()
        val url = URLDecoder.decode(reader.readLine().split(" ")[1].substring(1), "UTF-8")
        var from = 0L
        while (true) {
            val header = reader.readLine()
            if (header.isNullOrEmpty()) break
            Regex("(?i)^range:\\s*bytes=(\\d+)-").find(header)?.let { from = it.groupValues[1].toLong() }
        }
        val file = cacheFile(url)
        // The whole video is fetched before a single byte goes to the player, so the first play
        // waits for the full download. AndroidVideoCache instead streams bytes to the player while
        // it caches them.
        download(url, file)
        file.setLastModified(System.currentTimeMillis())
        val length = file.length()
        val status = if (from > 0) "206 Partial Content\r\nContent-Range: bytes $from-${length - 1}/$length" else "200 OK"
        val type = URLConnection.guessContentTypeFromName(url) ?: "application/octet-stream"
        val out = socket.getOutputStream()
        out.write("HTTP/1.1 $status\r\nAccept-Ranges: bytes\r\nContent-Type: $type\r\nContent-Length: ${length - from}\r\n\r\n".toByteArray())
        file.inputStream().use { it.skip(from); it.copyTo(out) }
        out.flush()
    }

    /**
     * This holds the server's lock for the whole fetch, so different videos download one at a
     * time. AndroidVideoCache keeps a client per URL.
     */
    @Synchronized
    private fun download(url: String, file: File) {
        if (file.exists()) return
        val part = File(file.path + ".part")
        URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
        part.renameTo(file)
        var total = cacheDir.listFiles()!!.sumOf { it.length() }
        for (old in cacheDir.listFiles()!!.sortedBy { it.lastModified() }) {
            if (total <= maxCacheSize || old == file) break
            total -= old.length()
            old.delete()
        }
    }

    class Builder(context: Context) {
        private val cacheDir = File(context.cacheDir, "video-cache")
        private var maxCacheSize = 512L * 1024 * 1024

        fun maxCacheSize(maxSize: Long) = apply { maxCacheSize = maxSize }

        fun build() = HttpProxyCacheServer(cacheDir.apply { mkdirs() }, maxCacheSize)
    }
}
