// Replacement for QRGen's scheme class Telephone: a phone number as "tel:<number>".
package net.glxn.qrgen.core.scheme;

public class Telephone {
    private static final String TEL = "tel:";
    private String telephone;

    public static Telephone parse(String text) {
        Telephone phone = new Telephone();
        phone.telephone = SchemeText.afterPrefix(text, TEL);
        return phone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public String toString() {
        return TEL + telephone;
    }
}
