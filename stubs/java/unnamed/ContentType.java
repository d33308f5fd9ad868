/*
 * Stand-in for the vendor OTA SDK's image content type (the SDK is not served): the image id of
 * one image in a firmware file (see DfuFileLoader for the ids).
 */
package unnamed;

public class ContentType {
    private final int id;

    public ContentType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return BinInfo.imageName(id);
    }
}
