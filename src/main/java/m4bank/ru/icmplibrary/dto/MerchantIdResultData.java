/*
 * Result holding a list of merchant id strings and a result code; the constructor is private, so
 * instances come only from the nested Builder and offer getters with no setters.
 */
package m4bank.ru.icmplibrary.dto;

import java.util.List;

public class MerchantIdResultData {
    private List<String> merchantIdDataList;
    private String resultCode;

    private MerchantIdResultData(Builder builder) {
        merchantIdDataList = builder.merchantIdDataList;
        resultCode = builder.resultCode;
    }

    public List<String> getMerchantIdDataList() {
        return merchantIdDataList;
    }

    public String getResultCode() {
        return resultCode;
    }

    public static class Builder {
        private List<String> merchantIdDataList;
        private String resultCode;

        /**
         * Each call makes a new instance from the builder's current values; fields never set stay
         * null.
         */
        public MerchantIdResultData build() {
            return new MerchantIdResultData(this);
        }

        public Builder setMerchantIdDataList(List<String> merchantIdDataList) {
            this.merchantIdDataList = merchantIdDataList;
            return this;
        }

        public Builder setResultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }
    }
}
