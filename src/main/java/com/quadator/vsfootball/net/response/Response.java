package com.quadator.vsfootball.net.response;

/**
 * One HTTP answer: status code, body text and, once a service has parsed it, the result object.
 */
public class Response {

    private int statusCode;

    private String content;

    private ResponseResult responseResult;

    public Response() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ResponseResult getResponseResult() {
        return responseResult;
    }

    public void setResponseResult(ResponseResult responseResult) {
        this.responseResult = responseResult;
    }
}
