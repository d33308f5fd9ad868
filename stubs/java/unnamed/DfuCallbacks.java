/*
 * Stand-in for the vendor OTA SDK's callback holder (the SDK is not served): the callback kinds
 * the adapters and the USB helper take (see DfuCallback for the events), and the content types of
 * a loaded image.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DfuCallbacks {

    /** Taken by OtaDfuAdapter, BluetoothDfuAdapter, SppDfuAdapter and HidDfuAdapter. */
    public static class ProgressCallback extends DfuCallback {
    }

    /** Taken by DfuHelper.setCallbacks. */
    public static class DfuProgressCallbacks extends DfuCallback {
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
}
