package com.telrato.lty.api.support;

/**
 * An HTTP log for a LogPrinter at a Level, as DownBookService builds it.
 */
public class LoggingInterceptor {

    public interface LogPrinter {
        void log(String message);
    }

    public enum Level {
        BODY
    }

    private final LogPrinter printer;
    private Level level;

    public LoggingInterceptor(LogPrinter printer) {
        this.printer = printer;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
