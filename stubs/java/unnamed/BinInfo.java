/*
 * Stand-in for the vendor OTA SDK's loaded firmware file (the SDK is not served): the images
 * DfuFileLoader read from one file (format: see DfuFileLoader) and the status of the checks it ran
 * (4096 = good; see DfuFileLoader for the others).
 */
package unnamed;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class BinInfo {
    /** The file holds images for both banks of a dual-bank device. */
    public boolean dualBank;
    /** Bank the images are for: 0, 1, or 15 for either bank. */
    public int bankIndicator;

    private final String path;
    private final int status;
    private final List<Image> images;

    BinInfo(String path, int status, List<Image> images) {
        this.path = path;
        this.status = status;
        this.images = images;
        boolean bank0 = false, bank1 = false;
        bankIndicator = images.isEmpty() ? 15 : images.get(0).bank;
        for (Image image : images) {
            bank0 |= image.bank == 0;
            bank1 |= image.bank == 1;
        }
        dualBank = bank0 && bank1;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return status;
    }

    public int getResultCode() {
        return status;
    }

    /** The images to upload. */
    public List<Image> getUploadFiles() {
        return images;
    }

    public List<Image> getSubBinInfos() {
        return images;
    }

    public List<Image> getSubFileInfos() {
        return images;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return new File(path).getName();
    }

    public String getName() {
        return getFileName();
    }

    /** File name with its images and versions. */
    public String getSummary() {
        StringBuilder sb = new StringBuilder(getFileName());
        for (Image image : images) {
            sb.append(String.format(Locale.US, "\n%s v%d", imageName(image.imageId), image.version));
        }
        return sb.toString();
    }

    /** Version of the file's OTA header image for the given IC type, or -1. */
    public int getOtaHeader(int icType) {
        for (Image image : images) {
            if (image.imageId == Image.OTA_HEADER && image.icType == icType) {
                return image.version;
            }
        }
        return -1;
    }

    public int getOtaHeaderVersion(int icType) {
        return getOtaHeader(icType);
    }

    static String imageName(int imageId) {
        switch (imageId) {
            case Image.OTA_HEADER: return "OTA header";
            case Image.PATCH: return "Patch";
            case Image.APP: return "App";
            case Image.APP_UI_DATA: return "App UI data";
            default: return "Image " + imageId;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%s: status 0x%04X, %d image(s), bank %d, dual bank %b",
                path, status, images.size(), bankIndicator, dualBank);
    }

    /** One image of the file. */
    public static class Image {
        public static final int OTA_HEADER = 0;
        public static final int PATCH = 1;
        public static final int APP = 2;
        public static final int APP_UI_DATA = 3;

        final int icType;
        final int imageId;
        final int bank;
        final int version;
        final int crc;
        final byte[] payload;

        Image(int icType, int imageId, int bank, int version, int crc, byte[] payload) {
            this.icType = icType;
            this.imageId = imageId;
            this.bank = bank;
            this.version = version;
            this.crc = crc;
            this.payload = payload;
        }

        public int getIcType() { return icType; }

        public int getImageId() { return imageId; }

        public int getBank() { return bank; }

        public int getVersion() { return version; }

        public int getSize() { return payload.length; }

        @Override
        public String toString() {
            return String.format(Locale.US, "%s v%d, IC %d, %d bytes", imageName(imageId), version, icType, payload.length);
        }
    }
}
