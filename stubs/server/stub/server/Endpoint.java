// Part of the backend stand-in for the app's server (ApiUrls), written from the app's callers: one API path's handler.
package stub.server;

/** Computes the reply to a request on one path (see BackendServer.route). */
public interface Endpoint {

    Reply handle(Request request) throws Exception;
}
