/*
 * Base for the response objects. Jackson fills the "result" code and the "msg" text through the
 * annotated setters, and the code can be compared with SUCCESS, which is 0.
 */
package net.garrafen.integralplanner.retrofit.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import net.garrafen.integralplanner.helper.HttpHelper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResVO {
    public static final int SUCCESS = 0;

    private int responseCode;
    private String responseMessage;

    public int getResponseCode() {
        return responseCode;
    }

    @JsonProperty("result")
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    @JsonProperty("msg")
    public void setResponseMessage(String responseMessage) {
        // The message goes through HttpHelper's decode-and-newline step before it is stored, so
        // the getter returns the converted text, not the raw JSON value.
        this.responseMessage = HttpHelper.getInstance().decodeAndReplaceNewLineCharacter(responseMessage);
    }

}
