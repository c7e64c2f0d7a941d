package com.telrato.lty.api.support;

import com.telrato.lty.utils.Logger;

/**
 * Forwards every message from LoggingInterceptor to Logger.debug with an "http : " prefix.
 */
public class HttpLogger implements LoggingInterceptor.LogPrinter {

    @Override
    public void log(String message) {
        Logger.debug("http : " + message);
    }
}
