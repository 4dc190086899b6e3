/*
 * Holds one cart row as strings that CartActivity parses as numbers where needed. productPrice
 * holds the line total, which the cart screen recomputes as the unit price in TotaproductPrice
 * times quantity. quantity and prodCurrQty, the available stock, are integer strings compared and
 * parsed by the adapter. size, color and unit are optional and treated as absent when null or
 * empty.
 */
package valbezo.in;

public class CartList {
    private String productId;
    private String productName;
    private String productPrice;
    private String TotaproductPrice;
    private String productImage;
    private String seller_email;
    private String productsize;
    private String quantity;
    private String prodCurrQty;

    private String prodColor;
    private String prodUnit;

    /**
     * The parameter order puts prodColor before prodCurrQty, which differs from the field order,
     * so callers must pass arguments by position with care.
     */
    public CartList(String productId, String productName, String productPrice, String totaproductPrice, String productImage, String seller_email, String productsize, String quantity, String prodColor, String prodCurrQty, String prodUnit) {
        this.productId = productId;
        this.productName = productName;
        this.productPrice = productPrice;
        TotaproductPrice = totaproductPrice;
        this.productImage = productImage;
        this.seller_email = seller_email;
        this.productsize = productsize;
        this.quantity = quantity;
        this.prodCurrQty = prodCurrQty;

        this.prodColor = prodColor;
        this.prodUnit = prodUnit;
    }

    public String getSeller_email() {
        return seller_email;
    }

    public void setSeller_email(String seller_email) {
        this.seller_email = seller_email;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotaproductPrice() {
        return TotaproductPrice;
    }

    public void setTotaproductPrice(String totaproductPrice) {
        TotaproductPrice = totaproductPrice;
    }

    public String getProductsize() {
        return productsize;
    }

    public void setProductsize(String productsize) {
        this.productsize = productsize;
    }

    public String getProdColor() {
        return prodColor;
    }

    public void setProdColor(String prodColor) {
        this.prodColor = prodColor;
    }

    public String getProdCurrQty() {
        return prodCurrQty;
    }

    public void setProdCurrQty(String prodCurrQty) {
        this.prodCurrQty = prodCurrQty;
    }

    public String getProdUnit() {
        return prodUnit;
    }

    public void setProdUnit(String prodUnit) {
        this.prodUnit = prodUnit;
    }
}
