package com.ralvalor.framework.network;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * An answer from the API whose code is not 0; its message is the server's.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * True when the request did not get an answer: no connection, a timeout, or an HTTP error.
     */
    public static boolean isNetworkError(Throwable e) {
        return e instanceof IOException || e instanceof HttpException;
    }

    public static boolean isApiError(Throwable e) {
        return e instanceof ApiException;
    }
}
