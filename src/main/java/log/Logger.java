package log;

/** Same as {@link logging.Logger}. */
public class Logger extends logging.Logger {
}
