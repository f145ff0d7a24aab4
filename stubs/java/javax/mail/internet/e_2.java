// Stand-in for JavaMail's InternetAddress (obfuscated name): s parses with javax.mail.internet.InternetAddress.parse.
package javax.mail.internet;

public final class e_2 {

    private e_2() {
    }

    public static InternetAddress[] s(String addresses) throws AddressException {
        return InternetAddress.parse(addresses);
    }
}
