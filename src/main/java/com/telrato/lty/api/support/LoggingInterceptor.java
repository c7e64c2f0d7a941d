package com.telrato.lty.api.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Hands each request and response, with their bodies at Level.BODY, to a LogPrinter.
 */
public class LoggingInterceptor implements Interceptor {

    public interface LogPrinter {
        void log(String message);
    }

    public enum Level {
        NONE, BODY
    }

    private final LogPrinter printer;
    private volatile Level level = Level.NONE;

    public LoggingInterceptor(LogPrinter printer) {
        this.printer = printer;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        printer.log("--> " + request.method() + " " + request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            printer.log(buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        printer.log("<-- " + response.code() + " " + request.url());
        printer.log(response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
