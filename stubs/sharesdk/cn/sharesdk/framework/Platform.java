// Stand-in for the ShareSDK library (absent from every registry): the target that a share goes to, by name, and what is shared.
package cn.sharesdk.framework;

public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What is shared: title, text and link. */
    public static class ShareParams {
        String title;
        String text;
        String url;

        public ShareParams(String title, String text, String url) {
            this.title = title;
            this.text = text;
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
