/*
 * Gson model for one product of a backend list. Each field is a string read from the key in its
 * annotation, and getters return it unparsed, so callers convert prices and counts themselves.
 * Besides price and mrp it holds five pairs, unitN with priceN. Product_info_detail inherits all
 * these keys, so a change here changes both models.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

/**
 * One product as the backend lists it. stock is a flag ("0" can be added, "1" is out of stock) and
 * quantity the count in stock; dVar is the base unit shown with price, unitN is shown with priceN.
 */
public class Product_detail {
    @SerializedName("product_id")
    private String product_id;
    @SerializedName("product_name")
    private String product_name;
    @SerializedName("category_name")
    private String category_name;
    @SerializedName("price")
    private String price;
    @SerializedName("mrp")
    private String mrp;
    @SerializedName("image1")
    private String image1;
    @SerializedName("description")
    private String description;
    @SerializedName("stock")
    private String stock;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("dVar")
    private String dVar;
    /**
     * unit1 to unit5 pair by index with price1 to price5. A key missing from the answer leaves its
     * field null, so callers check each pair before use.
     */
    @SerializedName("unit1")
    private String unit1;
    @SerializedName("unit2")
    private String unit2;
    @SerializedName("unit3")
    private String unit3;
    @SerializedName("unit4")
    private String unit4;
    @SerializedName("unit5")
    private String unit5;
    @SerializedName("price1")
    private String price1;
    @SerializedName("price2")
    private String price2;
    @SerializedName("price3")
    private String price3;
    @SerializedName("price4")
    private String price4;
    @SerializedName("price5")
    private String price5;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getPrice() {
        return price;
    }

    public String getMrp() {
        return mrp;
    }

    public String getImage1() {
        return image1;
    }

    public String getDescription() {
        return description;
    }

    public String getStock() {
        return stock;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getdVar() {
        return dVar;
    }

    public String getUnit1() {
        return unit1;
    }

    public String getUnit2() {
        return unit2;
    }

    public String getUnit3() {
        return unit3;
    }

    public String getUnit4() {
        return unit4;
    }

    public String getUnit5() {
        return unit5;
    }

    public String getPrice1() {
        return price1;
    }

    public String getPrice2() {
        return price2;
    }

    public String getPrice3() {
        return price3;
    }

    public String getPrice4() {
        return price4;
    }

    public String getPrice5() {
        return price5;
    }
}
