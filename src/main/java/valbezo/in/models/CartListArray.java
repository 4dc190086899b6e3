/*
 * Holds a list of valbezo.in.CartList; the field is public, so code may read or replace it without
 * going through the accessors.
 */
package valbezo.in.models;

import java.util.ArrayList;

import valbezo.in.CartList;

public class CartListArray {
    public ArrayList<CartList> cartListArrayList;

    public ArrayList<CartList> getCartListArrayList() {
        return cartListArrayList;
    }

    public void setCartListArrayList(ArrayList<CartList> cartListArrayList) {
        this.cartListArrayList = cartListArrayList;
    }
}
