// Stand-in for JavaMail's PasswordAuthentication (obfuscated name): holds a javax.mail.PasswordAuthentication.
package javax.mail;

public final class l {

    final PasswordAuthentication authentication;

    public l(String userName, String password) {
        authentication = new PasswordAuthentication(userName, password);
    }
}
