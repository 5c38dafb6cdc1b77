/*
 * Plain holder for one link between a user and a trade object: the row id plus both ids as
 * strings, converted to and from rows by UserTradeObjectLinkTable.
 */
package app.db;

class UserTradeObjectLink {

    private String id;
    private String userId;
    private String tradeObjectId;

    public String getId() {
        return id;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setTradeObjectId(final String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
