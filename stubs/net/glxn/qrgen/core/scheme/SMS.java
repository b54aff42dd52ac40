// Replacement for QRGen's scheme class SMS: a number and a message (the subject) as "sms:<number>:<subject>".
package net.glxn.qrgen.core.scheme;

public class SMS {
    private static final String SMS = "sms:";
    private String number;
    private String subject;

    /**
     * The number ends at the first colon after the prefix; the rest, colons and all, is the subject.
     */
    public static SMS parse(String text) {
        String[] parts = SchemeText.afterPrefix(text, SMS).split(":", 2);
        SMS sms = new SMS();
        sms.number = parts[0];
        sms.subject = parts.length > 1 ? parts[1] : null;
        return sms;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        return SMS + number + (subject != null ? ":" + subject : "");
    }
}
