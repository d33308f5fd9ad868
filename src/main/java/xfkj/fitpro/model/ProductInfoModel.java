/*
 * Pairs a device id with a product name and picture URL. Neither constructor assigns id, so it
 * stays null until set elsewhere.
 */
package xfkj.fitpro.model;

/**
 * The product picture info of a device.
 */
public class ProductInfoModel {
    private Long id;
    private String devId;
    private String name;
    private String imageUrl;

    public ProductInfoModel() {
    }

    public ProductInfoModel(String devId, String name, String imageUrl) {
        this.devId = devId;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Prints all four fields, with null shown as the text "null".
        return "ProductInfoModel{id=" + id + ", devId=" + devId + ", name=" + name + ", imageUrl=" + imageUrl + "}";
    }
}
