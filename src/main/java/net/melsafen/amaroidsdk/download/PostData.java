package net.melsafen.amaroidsdk.download;

/**
 * The body HttpPostTask sends: the optional prefix, then the content.
 */
public class PostData {
    private final String prefix;
    private final String content;

    public PostData(String prefix, String content) {
        this.prefix = prefix;
        this.content = content;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getContent() {
        return content;
    }
}
