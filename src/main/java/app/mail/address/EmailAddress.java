/*
 * Value object made of a required local part, an optional tag and an optional display name.
 * Missing tag and name are stored as empty strings. Equality and hashing use only the tag and
 * local part, so two addresses that differ only in name are equal.
 */
package app.mail.address;

import java.io.Serializable;

public class EmailAddress implements Serializable {

    private String name;
    private String localPart;
    private String tag;

    public EmailAddress(String tag, String localPart, String name) {
        if (localPart == null)
            throw new IllegalArgumentException("Local part not allowed to be null");
        // Turning null into an empty string means equals, hashCode and toString never meet a null
        // field.
        if (name == null)
            name = "";
        if (tag == null)
            tag = "";
        this.tag = tag;
        this.localPart = localPart;
        this.name = name;
    }

    public String getLocalPart() {
        return localPart;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    @Override
    public final boolean equals(Object object) {
        if (null == object)
            return false;
        if (!(object instanceof EmailAddress))
            return false;
        EmailAddress rhs = (EmailAddress) object;
        // name is left out of the comparison on purpose. It must stay out of hashCode too, so that
        // equal objects hash alike.
        return localPart.equals(rhs.localPart) && tag.equals(rhs.tag);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        return tag.hashCode() ^ localPart.hashCode();
    }

    @Override
    public String toString() {
        // With tag "work" and local part "bob", this prints {work}bob. With no tag, it prints just
        // bob.
        if (tag.equals(""))
            return localPart;
        else
            return new StringBuffer().append("{").append(tag).append("}").append(localPart).toString();
    }

}
