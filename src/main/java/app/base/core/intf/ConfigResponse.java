package app.base.core.intf;

/**
 * The answer to an HTTP request.
 */
public interface ConfigResponse {
    boolean isSuccess();

    byte[] getBuffer();

    String getException();
}
