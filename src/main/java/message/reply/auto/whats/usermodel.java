package message.reply.auto.whats;

/**
 * A stored contact: its name and its switch, 1 for on and 0 for off.
 */
public class usermodel {
    private String name;
    private int i;

    public usermodel(String name, int i) {
        this.name = name;
        this.i = i;
    }

    public String getName() {
        return name;
    }

    public int getI() {
        return i;
    }
}
