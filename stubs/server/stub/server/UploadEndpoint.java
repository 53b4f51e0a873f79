// Part of the backend stand-in for the app's server (ApiUrls): picture uploads, kept and served back under files/uploads/, with a scaled-down copy as the thumbnail; and the account's photo.
package stub.server;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import stub.server.Accounts.Account;

/**
 * upload/uploadimg (multipart part "file"): data {originalURL, breviaryURL}, both served by this
 * server. comm/updatephoto (field url): the account's photo.
 */
final class UploadEndpoint implements Endpoint {

    static final String[] PATHS = {"upload/uploadimg", "comm/updatephoto"};
    static final int THUMBNAIL_SIZE = 200;

    private final BackendServer server;

    UploadEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        Account account = server.accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        if (request.path.equals("comm/updatephoto")) {
            account.photo = request.param("url");
            return Reply.ok(null);
        }
        if (request.uploads().isEmpty()) {
            return Reply.fail("请选择图片");
        }
        byte[] bytes = request.uploads().get(0).bytes;
        String name = "uploads/" + UUID.randomUUID().toString().replace("-", "");
        server.putFile(name + ".jpg", bytes);
        server.putFile(name + "_s.jpg", thumbnail(bytes));
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("originalURL", server.baseUrl() + "files/" + name + ".jpg");
        data.put("breviaryURL", server.baseUrl() + "files/" + name + "_s.jpg");
        return Reply.ok(data);
    }

    /** The picture scaled to fit THUMBNAIL_SIZE, as JPEG; the bytes themselves when they are no picture that ImageIO reads. */
    static byte[] thumbnail(byte[] bytes) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            return bytes;
        }
        double scale = Math.min(1.0, (double) THUMBNAIL_SIZE / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) (image.getWidth() * scale));
        int h = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(image.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", out);
        return out.toByteArray();
    }
}
