/*
 * Checks a list of update endpoints for a newer build, downloads its APK into the cache directory
 * while reporting progress, and hands it to the system installer. A caller runs checkForUpdates,
 * passes the returned apkUrl to downloadApk, and collects that flow to completion. It then calls
 * installApk, which reads the same cache file name and proceeds only when the archive's package
 * and signers match the installed app. requestCheck only signals collectors of checkRequests; it
 * runs no check itself.
 */
package com.fensalin.bahonom.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AppUpdateManager {

    /**
     * Compared against the remote versionCode: a server reporting 2 counts as newer, while one
     * reporting 1 does not.
     */
    const val CURRENT_VERSION_CODE = 1
    const val CURRENT_VERSION_NAME = "1.0"

    /** Java system property that points every version-check URL at another host, e.g. 127.0.0.1. */
    const val UPDATE_HOST_PROPERTY = "bahonom.update.host"

    private val VERSION_CHECK_URLS = listOf(
        "https://updates.example/version-check",
        "https://updates.example/version-check",
        "https://updates.example/version-check.json",
        "http://10.0.2.2:8000/version-check.json",
        "http://10.0.2.2/bahon_om_mobile_app/version-check.json",
        "http://10.0.2.2/bahon_om_mobile_app/public/version-check.json",
        "http://10.0.2.2/version-check.json",
        "http://mobile-app.example/version-check.json",
        "http://mobile-app.example/public/version-check.json"
    ).map { url -> System.getProperty(UPDATE_HOST_PROPERTY)?.let { url.replace(Regex("//[^/:]+"), "//$it") } ?: url }

    /**
     * With no replay, a request emitted while nobody collects is lost. The single extra slot lets
     * tryEmit return without suspending; when that slot is still full, the request is dropped.
     */
    private val requests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits each check that the user asks for; the app's listener collects it. */
    val checkRequests: SharedFlow<Unit> = requests

    fun requestCheck() {
        requests.tryEmit(Unit)
    }

    /**
     * Checks for a newer version on the remote server.
     * Returns [UpdateInfo] if an update is available, null otherwise.
     */
    suspend fun checkForUpdates(): UpdateInfo? = withContext(Dispatchers.IO) {
        // A URL that throws, times out, returns non-200, lacks versionCode, versionName or apkUrl,
        // or reports a version that is not newer falls through to the next URL. Each URL can cost
        // up to about six seconds.
        for (urlStr in VERSION_CHECK_URLS) {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(urlStr)
                connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 3000 // 3 seconds timeout
                connection.readTimeout = 3000
                connection.requestMethod = "GET"

                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val jsonStr = connection.inputStream.bufferedReader().use { it.readText() }
                    val json = JSONObject(jsonStr)

                    val remoteVersionCode = json.getInt("versionCode")
                    val remoteVersionName = json.getString("versionName")
                    var apkUrl = json.getString("apkUrl")
                    val releaseNotes = mutableListOf<String>()
                    
                    val notesArray = json.optJSONArray("releaseNotes")
                    if (notesArray != null) {
                        for (i in 0 until notesArray.length()) {
                            releaseNotes.add(notesArray.getString(i))
                        }
                    }

                    if (remoteVersionCode > CURRENT_VERSION_CODE) {
                        if (apkUrl.contains("your-domain.com")) {
                            val baseUrl = URL(urlStr)
                            val currentHost = "${baseUrl.protocol}://${baseUrl.authority}"
                            
                            // Replace placeholder domain with the host domain of the successful URL
                            val hostUrl = apkUrl.replace("https://your-domain.com", currentHost)
                            
                            // Prepend the local directory path for URLs served from a project folder
                            if (urlStr.contains("bahon_om_mobile_app/public")) {
                                apkUrl = apkUrl.replace("https://your-domain.com", "$currentHost/bahon_om_mobile_app/public")
                            } else if (urlStr.contains("bahon_om_mobile_app/version-check.json")) {
                                apkUrl = apkUrl.replace("https://your-domain.com", "$currentHost/bahon_om_mobile_app")
                            } else {
                                apkUrl = hostUrl
                            }
                        }
                        return@withContext UpdateInfo(remoteVersionCode, remoteVersionName, releaseNotes, apkUrl)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Continue to next URL
            } finally {
                // Closes the streams, an unread error body included, for every URL tried.
                connection?.disconnect()
            }
        }
        // Reached when no URL yielded a newer version, so null means either up to date or every
        // endpoint failed.
        return@withContext null
    }

    /**
     * Downloads the APK from the specified URL and emits progress percentage (0 to 100).
     */
    fun downloadApk(context: Context, apkUrlString: String): Flow<Int> = flow {
        // The flow is cold: nothing is deleted or downloaded until it is collected, and each
        // collection downloads into the same file again.
        var connection: HttpURLConnection? = null
        var input: BufferedInputStream? = null
        var output: FileOutputStream? = null
        try {
            val cacheDir = context.cacheDir
            val outputFile = File(cacheDir, "bahonOM_update.apk")
            
            // The earlier archive is removed first, so a failure before writing starts leaves no
            // file, and installApk then returns false.
            if (outputFile.exists()) {
                outputFile.delete()
            }

            val url = URL(apkUrlString)
            connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            connection.connect()

            // contentLength is -1 when the server sends no length; only 0 and 100 are emitted
            // then.
            val fileLength = connection.contentLength
            input = BufferedInputStream(url.openStream())
            output = FileOutputStream(outputFile)

            val data = ByteArray(1024)
            var total = 0L
            var count: Int
            var lastProgress = 0

            emit(0)

            while (input.read(data).also { count = it } != -1) {
                total += count.toLong()
                output.write(data, 0, count)

                if (fileLength > 0) {
                    // Long arithmetic keeps total*100 from overflowing; for example, 512,000 of
                    // 1,024,000 bytes gives 50. Emitting only on increase caps the stream at 101
                    // values.
                    val progress = (total * 100 / fileLength).toInt()
                    if (progress > lastProgress) {
                        lastProgress = progress
                        emit(lastProgress)
                    }
                }
            }

            // Emitted only if the loop has not reached 100, so collectors see it once.
            if (lastProgress < 100) emit(100)
        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrown so the collector sees a failure rather than normal completion; the finally
            // block still closes all three resources.
            throw e
        } finally {
            output?.close()
            input?.close()
            connection?.disconnect()
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Installs the downloaded APK from the cache directory.
     * Returns true if the installer intent was successfully launched.
     */
    fun installApk(context: Context): Boolean {
        // Returns true once the installer activity starts, not when installation finishes. Any
        // exception, such as FileProvider rejecting the file, yields false.
        return try {
            val file = File(context.cacheDir, "bahonOM_update.apk")
            if (!file.exists()) return false
            if (!matchesInstalledSigner(context, file)) return false

            val apkUri: Uri = FileProvider.getUriForFile(
                context,
                "com.fensalin.bahonom.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                // NEW_TASK allows starting from a non-activity context; the read grant lets the
                // installer open the content URI.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Returns true if the archive is this app's package and is signed with the same certificates.
     */
    @Suppress("DEPRECATION")
    private fun matchesInstalledSigner(context: Context, file: File): Boolean {
        // getPackageArchiveInfo gives null for an unparsable file. Signers are compared as sets,
        // so their order is ignored, and a null or empty set fails the check.
        val pm = context.packageManager
        val archive = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES)
            ?: return false
        if (archive.packageName != context.packageName) return false
        val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val archiveSigs = archive.signatures?.toSet() ?: return false
        val installedSigs = installed.signatures?.toSet() ?: return false
        return archiveSigs.isNotEmpty() && archiveSigs == installedSigs
    }
}
