// Stand-in for JavaMail's Authenticator (obfuscated name): o.f hands its answer on to a javax.mail.Authenticator.
package javax.mail;

public abstract class b {

    protected l getPasswordAuthentication() {
        return null;
    }
}
