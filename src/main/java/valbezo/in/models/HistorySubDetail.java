/*
 * Gson model for one item of an order, all values kept as the strings the backend sends. Getters
 * only return them, so callers parse prices and quantities themselves, and a missing key gives
 * null.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an order, with the order's slot, area, status and delivery date.
 */
public class HistorySubDetail {
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;
    @SerializedName("qty")
    private String qty;
    @SerializedName("unit")
    private String unit;
    @SerializedName("slot")
    private String slot;
    /**
     * The annotation, not the field name, fixes the JSON key, so the field can be renamed freely
     * but "delivery_area" must match the backend.
     */
    @SerializedName("delivery_area")
    private String deliveryArea;
    @SerializedName("order_status")
    private String orderStatus;
    @SerializedName("delivery_date")
    private String deliveryDate;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getUnit() {
        return unit;
    }

    public String getSlot() {
        return slot;
    }

    public String getDeliveryArea() {
        return deliveryArea;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }
}
