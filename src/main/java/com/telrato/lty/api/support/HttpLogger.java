package com.telrato.lty.api.support;

import com.telrato.lty.utils.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Forwards every message from HttpLoggingInterceptor to Logger.debug with an "http : " prefix.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Logger.debug("http : " + message);
    }
}
