package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * Keys every JSON answer of the server carries. Success stays null when the key is missing.
 */
public class ResponseResult {

    @SerializedName("Success")
    private Boolean success;

    @SerializedName("Message")
    private String message;

    /**
     * "200" normally, "421" for a Facebook friend without an account.
     */
    @SerializedName("StatusCode")
    private String statusCode;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
