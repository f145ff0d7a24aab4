// Stand-in for JavaMail's Message (obfuscated name): only its recipient type TO, javax.mail.Message.RecipientType.TO.
package javax.mail;

public final class i_2 {

    private i_2() {
    }

    public static final class a {

        public static final Message.RecipientType b = Message.RecipientType.TO;

        private a() {
        }
    }
}
