// Replacement for QRGen's scheme class EMail: an e-mail address as "mailto:<address>".
package net.glxn.qrgen.core.scheme;

public class EMail {
    private static final String MAILTO = "mailto:";
    private String email;

    public static EMail parse(String text) {
        EMail mail = new EMail();
        mail.email = SchemeText.afterPrefix(text, MAILTO);
        return mail;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return MAILTO + email;
    }
}
