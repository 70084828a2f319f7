/*
 * Part of the stand-in server (see StubServer): the push service's message icons. A push message
 * names its icon by URL (https://www.pushbiz.in/icons/<name>); each placeholder PNG in
 * stubs/data/images/icons is served at that path, and any other name gets 404.
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;

final class PushApi {

    private PushApi() {
    }

    static void register(final StubServer server) {
        for (final File icon : server.data.resolve("images/icons").toFile().listFiles()) {
            server.onPath("/icons/" + icon.getName(), request -> Files.readAllBytes(icon.toPath()));
        }
    }
}
