/*
 * Stand-in for the learning platform's server (see PlatformServer): one endpoint of it.
 */
package stub.platform;

/** Answers one call; the returned bytes are the plain reply message, encrypted by the server. */
public interface Endpoint {
    byte[] handle(Call call) throws Exception;
}
