// Stand-in for JavaMail's Session (obfuscated name): hands on to javax.mail.Session; system properties mail.* override the given properties.
package javax.mail;

import java.util.Properties;

public final class o {

    private final Session session;

    private o(Session session) {
        this.session = session;
    }

    public static o f(Properties properties, final b authenticator) {
        Properties merged = new Properties();
        merged.putAll(properties);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("mail.")) {
                merged.setProperty(name, System.getProperty(name));
            }
        }
        return new o(Session.getInstance(merged, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                l credentials = authenticator == null ? null : authenticator.getPasswordAuthentication();
                return credentials == null ? null : credentials.authentication;
            }
        }));
    }

    public Session session() {
        return session;
    }
}
