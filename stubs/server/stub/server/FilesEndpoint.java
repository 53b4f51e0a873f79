// Part of the backend stand-in for the app's server (ApiUrls): serves the files it holds under files/ (the APK download) and the pages under html/, with byte ranges for resumed downloads.
package stub.server;

import java.net.URLConnection;

/** GET files/NAME or html/NAME: the bytes of NAME; a "Range: bytes=N-" request gets the remainder (206). */
final class FilesEndpoint implements Endpoint {

    private final BackendServer server;
    private final String folder;

    /** Serves the files under folder ("files/", "html/"). */
    FilesEndpoint(BackendServer server, String folder) {
        this.server = server;
        this.folder = folder;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        String name = request.rest;
        byte[] bytes = name.isEmpty() ? null : server.readFile(folder + name);
        if (bytes == null) {
            return Reply.notFound(folder + name);
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : URLConnection.guessContentTypeFromName(name);
        if (type == null) {
            type = "application/octet-stream";
        }
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        String range = request.header("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            long from;
            try {
                from = Long.parseLong(range.substring(6, range.length() - 1).trim());
            } catch (NumberFormatException e) {
                from = -1;
            }
            if (from >= bytes.length) {
                return Reply.bytes(416, type, new byte[0])
                        .header("Content-Range", "bytes */" + bytes.length);
            }
            if (from > 0) {
                byte[] part = new byte[bytes.length - (int) from];
                System.arraycopy(bytes, (int) from, part, 0, part.length);
                return Reply.bytes(206, type, part)
                        .header("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length)
                        .header("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            }
        }
        return Reply.bytes(200, type, bytes)
                .header("Accept-Ranges", "bytes")
                .header("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
    }
}
