/*
 * Stand-in for the vendor OTA SDK's image content type (the SDK is not served): the image id of
 * one image in a firmware file (see DfuFileLoader for the ids); parseContentTypes lists those of a
 * loaded file.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ContentType {
    private final int id;

    public ContentType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The content types (image ids) a loaded file holds, one each, in file order. */
    public static List<ContentType> parseContentTypes(BinInfo binInfo) {
        ArrayList<ContentType> types = new ArrayList<>();
        if (binInfo == null) {
            return types;
        }
        for (BinInfo.Image image : binInfo.getUploadFiles()) {
            boolean known = false;
            for (ContentType type : types) {
                known |= type.getId() == image.getImageId();
            }
            if (!known) {
                types.add(new ContentType(image.getImageId()));
            }
        }
        return types;
    }

    @Override
    public String toString() {
        return BinInfo.imageName(id);
    }
}
