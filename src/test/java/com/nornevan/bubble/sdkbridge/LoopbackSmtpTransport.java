package com.nornevan.bubble.sdkbridge;

import com.sun.mail.smtp.SMTPTransport;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.URLName;

/**
 * The tests' SMTP transport (registered in META-INF/javamail.providers): system properties mail.*
 * override the session's properties, so a test can point the mail at a loopback server.
 */
public class LoopbackSmtpTransport extends SMTPTransport {

    public LoopbackSmtpTransport(Session session, URLName urlname) {
        super(withSystemMailProperties(session), urlname);
    }

    private static Session withSystemMailProperties(Session session) {
        Properties properties = session.getProperties();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("mail.")) {
                properties.setProperty(name, System.getProperty(name));
            }
        }
        return session;
    }
}
