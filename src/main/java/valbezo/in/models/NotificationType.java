/*
 * Plain mutable holder of a notification's title and message; both start null and are filled only
 * through the setters.
 */
package valbezo.in.models;

/**
 * One stored push notification.
 */
public class NotificationType {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
