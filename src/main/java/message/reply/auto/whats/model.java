package message.reply.auto.whats;

/**
 * One custom pair of a contact: send is the reply for the incoming text receive.
 */
public class model {
    private String send;
    private String receive;

    public model(String send, String receive) {
        this.send = send;
        this.receive = receive;
    }

    public String getSend() {
        return send;
    }

    public String getReceive() {
        return receive;
    }
}
