package app.ui;

/**
 * A message from the server or the connection.
 */
public interface IncomingMessage extends Result {
}
