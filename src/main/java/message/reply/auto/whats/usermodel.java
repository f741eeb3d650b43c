package message.reply.auto.whats;

/**
 * A stored contact: its name and its switch, 1 for on and 0 for off.
 */
public class usermodel {
    private String name;
    private int enabled;

    public usermodel(String name, int enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public int getEnabled() {
        return enabled;
    }
}
