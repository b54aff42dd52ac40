// Replacement for QRGen's scheme class VCard: a business card as "BEGIN:VCARD" ... "END:VCARD",
// one property line each (N, TEL, ORG, TITLE, URL, EMAIL, ADR, NOTE), unset or empty ones left out.
package net.glxn.qrgen.core.scheme;

import java.util.Locale;

public class VCard {
    private static final String BEGIN = "BEGIN:VCARD";
    private String name;
    private String phoneNumber;
    private String company;
    private String title;
    private String website;
    private String email;
    private String address;
    private String note;

    /**
     * Reads each "NAME;params:value" line; a property that is not in the card reads as null.
     */
    public static VCard parse(String text) {
        SchemeText.afterPrefix(text == null ? null : text.trim(), BEGIN);
        VCard vCard = new VCard();
        for (String line : text.split("\\r?\\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String value = line.substring(colon + 1);
            switch (line.substring(0, colon).split(";")[0].trim().toUpperCase(Locale.ROOT)) {
                case "N":
                    vCard.name = value;
                    break;
                case "TEL":
                    vCard.phoneNumber = value;
                    break;
                case "ORG":
                    vCard.company = value;
                    break;
                case "TITLE":
                    vCard.title = value;
                    break;
                case "URL":
                    vCard.website = value;
                    break;
                case "EMAIL":
                    vCard.email = value;
                    break;
                case "ADR":
                    vCard.address = value;
                    break;
                case "NOTE":
                    vCard.note = value;
                    break;
            }
        }
        return vCard;
    }

    private static void appendProperty(StringBuilder card, String property, String value) {
        if (value != null && !value.isEmpty()) {
            card.append(property).append(':').append(value).append('\n');
        }
    }

    @Override
    public String toString() {
        StringBuilder card = new StringBuilder(BEGIN).append("\nVERSION:3.0\n");
        appendProperty(card, "N", name);
        appendProperty(card, "TEL", phoneNumber);
        appendProperty(card, "ORG", company);
        appendProperty(card, "TITLE", title);
        appendProperty(card, "URL", website);
        appendProperty(card, "EMAIL", email);
        appendProperty(card, "ADR", address);
        appendProperty(card, "NOTE", note);
        return card.append("END:VCARD").toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
