package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model whose "list" array holds the stores of one area.
 */
public class StoreListBase {
    @SerializedName("list")
    private ArrayList<Store> storeListChildArrayList;

    public ArrayList<Store> getStoreListChildArrayList() {
        return storeListChildArrayList;
    }

    public static class Store {
        @SerializedName("store")
        private String store;

        public String getStore() {
            return store;
        }
    }
}
