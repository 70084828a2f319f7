/*
 * Part of the stand-in server (see StubServer): the push service's message icons. A push message
 * names its icon by URL (https://www.pushbiz.in/icons/<name>); each placeholder PNG in
 * stubs/data/images/icons is served at that path, and any other name gets 404.
 */
package stubserver;

final class PushApi {

    private PushApi() {
    }

    static void register(final StubServer server) {
        server.serveFiles("/icons/", "images/icons");
    }
}
