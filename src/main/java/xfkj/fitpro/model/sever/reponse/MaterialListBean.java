/*
 * Names one picture by file name and URL; isGifOfPreview decides by extension alone.
 */
package xfkj.fitpro.model.sever.reponse;

import java.io.Serializable;
import java.util.Locale;

/** A picture of a watch face (preview, background...), by file name and URL. */
public class MaterialListBean implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGifOfPreview() {
        // Locale.ROOT makes a name such as PREVIEW.GIF match in any device locale, and a null name
        // gives false.
        return name != null && name.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
