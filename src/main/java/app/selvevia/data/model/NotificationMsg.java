/*
 * Holds one notification message as an ID, a title, a time and a message, with nothing checked or
 * derived. It implements Serializable, so it can be passed as a serialized object, and the empty
 * constructor leaves every field at its default.
 */
package app.selvevia.data.model;

import java.io.Serializable;

public class NotificationMsg implements Serializable{
    private int ID;
    private String Title;
    private String Time,Message;

    /**
     * Stores the four values exactly as given, with no null or format checks. The time is kept as
     * plain text, not parsed.
     */
    public NotificationMsg(int id, String title, String time, String message) {
        ID = id;
        Title = title;
        Time = time;
        Message = message;
    }

    public NotificationMsg() {
    }

    public int getID() {
        return ID;
    }

    public String getMessage() {
        return Message;
    }

    public String getTime() {
        return Time;
    }

    public String getTitle() {
        return Title;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
