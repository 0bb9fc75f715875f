package com.alterel.net;

import org.apache.http.HttpResponse;

/**
 * Outcome of one server request: the HTTP response when one came, and a code saying how the
 * request went.
 */
public class Response {

    public enum ResponseCode {
        Succeed,
        ParamError,
        Timeout,
        NetworkError,
        NeedReRequst,
    }

    private ResponseCode responseCode = ResponseCode.Succeed;
    private HttpResponse httpResponse;

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(ResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }
}
