/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of
 * AES_256_KEY as the key and a fresh 16-byte array as the IV. The String extensions convert
 * between UTF-8 text and single-line Base64 and hand the cipher work to AESEncode and AESDecode,
 * which build a new Cipher on each call. Both directions build the key and IV the same way, so
 * aes256decrypt reverses aes256encrypt. Any exception is printed and becomes a null result, so
 * callers must check for null.
 */
package net.garrafen.integralplanner.utils

import android.util.Base64

import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

//AES256 암호화
fun String.aes256encrypt(): String? {
    var result: String?
    result = try {
        val strKey = AES_256_KEY
        // The byte length of this key picks the AES variant: 16, 24 or 32 bytes work. Any other
        // length makes cipher.init throw InvalidKeyException, which the catch below turns into
        // null.
        val keyBytes = strKey.toByteArray(StandardCharsets.UTF_8)
        val encryptIV = ByteArray(16)
        val baEncrypted = AESEncode(encryptIV, keyBytes, this.toByteArray(StandardCharsets.UTF_8))
        // NO_WRAP keeps the output on one line. For example, 5 input bytes pad to one 16-byte
        // block, which becomes 24 Base64 characters.
        Base64.encodeToString(baEncrypted, Base64.NO_WRAP)
    } catch (e: Exception) {
        e.printStackTrace()
        // Returning here leaves the function at once, so result is never assigned on failure.
        return null
    }
    return result
}

//AES256 복호화
fun String.aes256decrypt(): String? {
    var result: String?
    result = try {
        val strKey = AES_256_KEY
        val keyBytes: ByteArray = strKey.toByteArray(StandardCharsets.UTF_8)
        val decryptIV = ByteArray(16)
        // Input that is not valid Base64 throws IllegalArgumentException here, and the caller gets
        // null.
        val baDecrypted: ByteArray = Base64.decode(this, Base64.NO_WRAP)
        // A different key or damaged ciphertext usually fails the padding check with
        // BadPaddingException, which also gives null.
        val baDecode: ByteArray = AESDecode(decryptIV, keyBytes, baDecrypted)
        String(baDecode, StandardCharsets.UTF_8)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        return null
    }
    return result
}

//AES256 복호화 시 사용
@Throws(
    NoSuchAlgorithmException::class,
    NoSuchPaddingException::class,
    InvalidKeyException::class,
    InvalidAlgorithmParameterException::class,
    IllegalBlockSizeException::class,
    BadPaddingException::class
)
/**
 * ivBytes must be exactly 16 bytes for AES-CBC, or init throws InvalidAlgorithmParameterException;
 * no Cipher is shared between calls.
 */
fun AESDecode(ivBytes: ByteArray, keyBytes: ByteArray, textBytes: ByteArray): ByteArray {
    val ivSpec = IvParameterSpec(ivBytes)
    val newKey = SecretKeySpec(keyBytes, AES)
    val cipher: Cipher = Cipher.getInstance(AES_CBC_PKCS5PADDING)
    cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec)
    return cipher.doFinal(textBytes)
}

//AES256 암호화 시 사용
@Throws(
    NoSuchAlgorithmException::class,
    NoSuchPaddingException::class,
    InvalidKeyException::class,
    InvalidAlgorithmParameterException::class,
    IllegalBlockSizeException::class,
    BadPaddingException::class
)
/**
 * Output length is the input rounded up to the next multiple of 16, and a full extra block is
 * added when the input is already a multiple: 32 bytes become 48.
 */
fun AESEncode(ivBytes: ByteArray, keyBytes: ByteArray, textBytes: ByteArray): ByteArray {
    val ivSpec = IvParameterSpec(ivBytes)
    val newKey = SecretKeySpec(keyBytes, AES)
    val cipher: Cipher = Cipher.getInstance(AES_CBC_PKCS5PADDING)
    cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec)
    return cipher.doFinal(textBytes)
}

const val AES = "AES"
const val AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5Padding"
/**
 * If this value changes, data encrypted under the old value will no longer decrypt to the same
 * text.
 */
const val AES_256_KEY = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER"
