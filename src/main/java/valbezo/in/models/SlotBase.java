/*
 * Slot is a static nested class, so Gson can create it without an outer SlotBase instance. Each
 * entry's "slot" string comes back unparsed.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model whose "list" array holds plain time slots.
 */
public class SlotBase {
    @SerializedName("list")
    private ArrayList<Slot> slotDetails;

    public ArrayList<Slot> getSlotDetails() {
        return slotDetails;
    }

    public static class Slot {
        @SerializedName("slot")
        private String slot;

        public String getSlot() {
            return slot;
        }
    }
}
