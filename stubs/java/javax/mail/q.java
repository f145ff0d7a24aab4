// Stand-in for JavaMail's Transport (obfuscated name): hands on to javax.mail.Transport.send.
package javax.mail;

public final class q {

    private q() {
    }

    public static void m(Message message) throws MessagingException {
        Transport.send(message);
    }
}
