// Stand-in for JavaMail's MimeMessage (obfuscated name): a javax.mail.internet.MimeMessage in the session of o.
package javax.mail.internet;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.o;

public class i_2 extends MimeMessage {

    public i_2(o session) {
        super(session.session());
    }

    public void m(Address[] senders) throws MessagingException {
        addFrom(senders);
    }

    public void l(Message.RecipientType type, Address[] recipients) throws MessagingException {
        setRecipients(type, recipients);
    }

    public void n(String subject) throws MessagingException {
        setSubject(subject);
    }

    public void g(String text) throws MessagingException {
        setText(text);
    }
}
