package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for the delivery slots of an area: the "today" and "tomorrow" arrays.
 */
public class SlotListBase {
    @SerializedName("today")
    private ArrayList<Slot> slotDetailsToday;
    @SerializedName("tomorrow")
    private ArrayList<Slot> slotDetailsTomorrow;

    public ArrayList<Slot> getSlotDetailsToday() {
        return slotDetailsToday;
    }

    public ArrayList<Slot> getSlotDetailsTomorrow() {
        return slotDetailsTomorrow;
    }

    public static class Slot {
        @SerializedName("time_range")
        private String time_range;

        public String getTime_range() {
            return time_range;
        }
    }
}
