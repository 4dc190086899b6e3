/*
 * Wraps the list of cart rows stored through PrefUtils. CartActivity also writes the public field
 * directly.
 */
package valbezo.in;

import java.util.ArrayList;

public class CartListArray {
    public ArrayList<CartList> cartListArrayList;

    public ArrayList<CartList> getCartListArrayList() {
        return cartListArrayList;
    }

    public void setCartListArrayList(ArrayList<CartList> cartListArrayList) {
        this.cartListArrayList = cartListArrayList;
    }
}
