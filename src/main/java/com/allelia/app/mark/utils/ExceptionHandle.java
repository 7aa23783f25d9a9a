/*
 * handle tests exception types from most specific to most general, so the order of the checks
 * decides which fixed message a failure gets.
 */
package com.allelia.app.mark.utils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Turns a failed request into a message a teacher can read: no network, timeout, server error or
 * other.
 */
public class ExceptionHandle {

    /**
     * The message for one failure.
     */
    public static class ErrorMessage {
        public String message;

        ErrorMessage(String message) {
            this.message = message;
        }
    }

    public static ErrorMessage handle(Throwable e) {
        // First because SocketTimeoutException is itself an IOException.
        if (e instanceof SocketTimeoutException) {
            return new ErrorMessage("网络连接超时，请稍后重试");
        }
        // Before the IOException test: EOFException and MalformedJsonException are IOExceptions
        // too and would otherwise read as a network error.
        if (e instanceof HttpException || e instanceof JsonParseException
                || e instanceof MalformedJsonException || e instanceof EOFException) {
            return new ErrorMessage("服务器错误，请稍后重试");
        }
        if (e instanceof IOException) {
            return new ErrorMessage("网络连接错误，请检查网络");
        }
        // Anything else, such as an unexpected runtime exception, gets the general message.
        return new ErrorMessage("请求失败，请稍后重试");
    }
}
