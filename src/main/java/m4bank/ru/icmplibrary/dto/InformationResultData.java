/*
 * Mutable holder for two strings, sn and pn, with value equality: two instances are equal when
 * both fields match, with null equal only to null.
 */
package m4bank.ru.icmplibrary.dto;

public class InformationResultData {
    private String sn;
    private String pn;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        InformationResultData that = (InformationResultData) obj;

        if (sn != null ? !sn.equals(that.sn) : that.sn != null) return false;
        return pn != null ? pn.equals(that.pn) : that.pn == null;
    }

    @Override
    public int hashCode() {
        // Combines sn then pn with multiplier 31, null counting as 0, so instances equal under
        // equals hash alike; with both fields null the hash is 0.
        int result = sn != null ? sn.hashCode() : 0;
        result = 31 * result + (pn != null ? pn.hashCode() : 0);
        return result;
    }

    public String getPn() {
        return pn;
    }

    public String getSn() {
        return sn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
