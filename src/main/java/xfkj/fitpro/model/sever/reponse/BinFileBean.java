/*
 * Describes one server file. Size is text, so it must be parsed, for example with Long.parseLong,
 * before byte counts are compared.
 */
package xfkj.fitpro.model.sever.reponse;

import java.io.Serializable;

/** A file of a watch face on the server: its URL and its size in bytes (sent as text). */
public class BinFileBean implements Serializable {
    private String url;
    private String size;

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }
}
