/*
 * Saves version, mem_key and enc_key as a JSON object, encrypted with aes256encrypt, in a file
 * inside a dot-named folder under the public Pictures directory, and reads it back only to log it.
 * write first makes sure the folder exists, then posts the file write to a Handler on the main
 * looper, so the write happens after write returns. loadAppConfigInfo reads the file on a new
 * thread and sends the text or the error to a main-looper Handler that decrypts and logs it. Both
 * paths use the same folder and file name, and neither returns data to the caller.
 */
package net.garrafen.integralplanner.utils

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader

import org.json.JSONObject

/**
 * 공용 사진 폴더 아래 숨김 폴더에 앱 설정(version, mem_key, enc_key)을
 * AES256으로 암호화해 저장하고 읽어 온다.
 */
class AppConfigFileManager {

    private fun getHiddenFolderPath(): String {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + File.separator + getFolderName()
    }

    private fun getFolderName(): String {
        return ".appConfig"
    }

    private fun getFileName(): String {
        return "integral.dat"
    }

    fun write(version: String, memKey: String, encKey: String) {
        // encKey is masked with one asterisk per character, so "abcd" logs as "****".
        MyLogger.e("call write() | version : $version / memKey : $memKey / encKey : ${"*".repeat(encKey.length)}")
        // The folder must exist before writeToFile opens its stream; otherwise opening fails and
        // the catch there drops the error without any sign.
        createHiddenFolder()
        writeToFile(version, memKey, encKey)
    }

    private fun createHiddenFolder() {
        val hiddenFolder = File(getHiddenFolderPath())
        if (!hiddenFolder.exists()) {
            // mkdir creates only the last folder and its result is ignored. If the Pictures
            // directory is missing, the later write fails quietly.
            hiddenFolder.mkdir()
        }
    }

    private fun writeToFile(version: String, memKey: String, encKey: String) {
        val file = File(getHiddenFolderPath(), getFileName())
        // The callback runs on the main thread when message 0 is dispatched, and returning true
        // marks the message as handled.
        Handler(Looper.getMainLooper()) {
            var fileOutputStream: FileOutputStream? = null
            try {
                // Opening without append truncates the file, so it only holds the latest config.
                // If encryption returns null, the file is left empty.
                fileOutputStream = FileOutputStream(file)
                val json = JSONObject()
                json.put("version", version)
                json.put("mem_key", memKey)
                json.put("enc_key", encKey)
                val result = json.toString().aes256encrypt()
                if (result != null) {
                    // The Base64 text is ASCII, so these bytes are the same as its UTF-8 encoding.
                    fileOutputStream.write(result.toByteArray())
                }
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: Exception) {
                // Errors are swallowed here; the stream is closed only if it was opened.
                fileOutputStream?.close()
            }
            true
        }.sendEmptyMessage(0)
    }

    // 설정 파일을 읽어 복호화한 내용을 로그로 출력
    fun loadAppConfigInfo() {
        val file = File(getHiddenFolderPath(), getFileName())
        val handler =
            Handler(Looper.getMainLooper()) {
                // arg1 tells the cases apart: 2 means obj holds a Throwable, 1 means the file is
                // absent, and the default 0 means obj holds the file text.
                when (it.arg1) {
                    2 -> {
                        val e = it.obj as? Throwable
                        MyLogger.e("예외 발생 ${e?.message ?: ""}")
                    }

                    1 -> MyLogger.e("파일 없음")
                    else -> {
                        val json = it.obj as? String
                        if (json != null) {
                            // If decryption fails, nothing is logged for the content.
                            val decrypted = json.aes256decrypt()
                            if (decrypted != null) {
                                val message = "\n" +
                                        "============================\n" +
                                        "json(enc) : $json \n"
                                val jsonObject = JSONObject(decrypted)
                                // These keys match the ones put into the JSON object in
                                // writeToFile.
                                val version = jsonObject["version"] as String
                                val memKey = jsonObject["mem_key"] as String
                                val encKey = jsonObject["enc_key"] as String
                                MyLogger.e(
                                    message
                                            + "version: " + version
                                            + " \nmem_key: " + memKey
                                            + " \nenc_key: " + "*".repeat(encKey.length)
                                            + " \n============================"
                                )
                            }
                        }
                    }
                }
                true
            }
        // The file is read on a separate thread so the main looper is not blocked by disk I/O.
        Thread {
            if (file.exists()) {
                try {
                    val fileStream = FileInputStream(file)
                    val bufReader = BufferedReader(InputStreamReader(fileStream))
                    val stringBuilder = StringBuilder()
                    var line: String?
                    bufReader.use {
                        // readLine drops line breaks. The stored text is written as one NO_WRAP
                        // Base64 line, so joining the lines gives it back unchanged.
                        while (bufReader.readLine().also { line = it } != null) {
                            stringBuilder.append(line)
                        }
                    }
                    // arg1 is left at 0 here, so the handler takes its else branch.
                    handler.sendMessage(Message.obtain().apply { obj = stringBuilder.toString() })
                } catch (e: Exception) {
                    handler.sendMessage(Message.obtain().apply {
                        obj = e
                        arg1 = 2
                    })
                }
            } else {
                // No obj is set here; arg1 = 1 alone tells the handler the file is missing.
                handler.sendMessage(Message.obtain().apply { arg1 = 1 })
            }
        }.start()
    }
}
