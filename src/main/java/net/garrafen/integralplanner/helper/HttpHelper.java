/*
 * Converts strings and request bodies for network calls: UTF-8 URL encoding and decoding, Base64
 * text, Jackson JSON serialization and an OkHttp multipart file part. Encoding and JSON errors are
 * logged and turned into an empty string rather than thrown. Like the other helpers it is a lazily
 * created, stateless singleton.
 */
package net.garrafen.integralplanner.helper;

import android.util.Base64;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import net.garrafen.integralplanner.utils.CLog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpHelper {

    private static HttpHelper sInstance = null;

    private HttpHelper() {
        // do nothing
    }

    public static HttpHelper getInstance() {
        if (null == sInstance) {
            synchronized (HttpHelper.class) {
                if (null == sInstance) {
                    sInstance = new HttpHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * URLEncoder 를 사용해 입력 값을 인코딩 처리
     */
    public String encode(String msg) {
        try {
            // A null msg makes URLEncoder throw NullPointerException, which is swallowed, so
            // encode(null) returns "".
            return URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CLog.e(e);
        } catch (NullPointerException e) {
            // ignore
        }
        return "";
    }

    /**
     * URLDecoder 를 사용해 입력 값을 디코딩 처리
     */
    public String decode(String msg) {
        try {
            // Turns '+' into a space and %XX escapes into bytes read as UTF-8, so "a+b%27" becomes
            // "a b'".
            return URLDecoder.decode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CLog.e(e);
        }
        return "";
    }

    /**
     * URLDecoder 를 사용해 입력 값을 디코딩 처리하고 줄바꿈 문자는 대체한다.
     */
    public String decodeAndReplaceNewLineCharacter(String msg) {
        // Runs after decoding, turning each two-character sequence backslash-n into a real line
        // break.
        return decode(msg).replace("\\n", "\n");
    }

    /**
     * URLDecoder 를 사용해 입력 값을 디코딩 처리하고 싱글쿼터를 대체한다.
     */
    public String decodeAndReplaceSingleQuote(String msg) {
        // Doubles each single quote after decoding, so "it's" becomes "it''s", the form an SQL
        // string literal uses for an embedded quote.
        return decode(msg).replace("'", "''");
    }


    public  String encodeBase64ToString(String str){
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps lines and ends with
        // a newline, so "abc" gives "YWJj\n".
        return Base64.encodeToString(  str.getBytes(),  Base64.DEFAULT);
    }


    public String decodeBase64ToString(String str)  {
        // Reverses encodeBase64ToString; Base64.decode throws IllegalArgumentException on
        // malformed input.
        return new String(Base64.decode(str, Base64.DEFAULT)) ;
    }

    /**
     * Object to Json Converter
     */
    public String convertJsonString(Object param) {
        // A new mapper is built on every call; when serialization fails, the initial "" is
        // returned.
        ObjectMapper objectMapper = new ObjectMapper();
        String msg = "";
        try {
            msg = objectMapper.writeValueAsString(param);
        } catch (JsonProcessingException e) {
            CLog.e(e);
        }
        return msg;
    }

    public MultipartBody.Part getMultipartFile(String filePath, String fileName) {
        // add another part within the multipart request
        File file =  new File(filePath);
        MediaType mediaType = MediaType.parse("image/*");
        RequestBody fileBody = RequestBody.create(mediaType, file);
        return MultipartBody.Part.createFormData(fileName, file.getName(), fileBody);
    }
}
