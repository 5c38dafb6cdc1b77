package m4bank.ru.icmplibrary.operation.builder;

/**
 * Сборка параметров CVM для ответа в SDK.
 */
public class CvmHolder {

    // Признак, был ли тип метода идентификации - введение пин-кода.
    private boolean pinEntered = false;

    // Признак, был ли тип метода идентификации - подпись..
    private boolean sign = true;

    // Признак ошибки CVM.
    private boolean error = false;

    public void initTypeCvm(String cvmResultStr) {
        if (cvmResultStr != null && !cvmResultStr.isEmpty()
                && cvmResultStr.length() > 1) {
            // Only the first byte, given as two hex characters, decides the type; "1E03" gives
            // 0x1E, which is signature.
            Integer cvmResultTypeHex = Integer.parseInt(cvmResultStr.substring(0, 2), 16);
            // Codes with bit 0x40 set are grouped with the same codes without it.
            switch (cvmResultTypeHex) {
                // Complete transaction with successful CVM PIN.
                case 0x01:
                case 0x41:
                case 0x02:
                case 0x42:
                case 0x04:
                case 0x44:
                    // PIN пин-код.
                    pinEntered = true;
                    sign = false;
                    break;
                // Complete transaction with successful CVM PIN and SIGN.
                case 0x03:
                case 0x05:
                case 0x43:
                case 0x45:
                    // PIN пин-код и sign.
                    pinEntered = true;
                    sign = true;
                    break;
                // Complete transaction with successful CVM SIGN.
                case 0x1E:
                case 0x5E:
                    // SIGN подпись.
                    pinEntered = false;
                    sign = true;
                    break;
                case 0x1F:
                case 0x5F:
                    // Если не указан тип идентификации.
                    pinEntered = false;
                    sign = false;
                    break;
                // Unknown codes leave the earlier flags as they were, including ones set by
                // setSign and setPinEntered.
                default:
                    break;
            }
        }
    }

    public boolean isPinEntered() {
        return pinEntered;
    }

    public boolean isSign() {
        return sign;
    }

    public void setPinEntered(boolean pinEntered) {
        this.pinEntered = pinEntered;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
