/*
 * Bundles one promotion with its product-level rules and the ids of the trade objects it applies
 * to, as a plain holder with no logic.
 */
package com.melrinia.cashdesk.client.bean.action;

import java.util.List;

public class ActionContainer {
    private Action action;
    /**
     * Both lists are stored by reference and stay null if they are never set.
     */
    private List<ActionNomenclature> actionNomenclatures;
    private List<String> tradeObjectIds;

    public Action getAction() {
        return action;
    }

    public List<ActionNomenclature> getActionNomenclatures() {
        return actionNomenclatures;
    }

    public List<String> getTradeObjectIds() {
        return tradeObjectIds;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setActionNomenclatures(List<ActionNomenclature> actionNomenclatures) {
        this.actionNomenclatures = actionNomenclatures;
    }

    public void setTradeObjectIds(List<String> tradeObjectIds) {
        this.tradeObjectIds = tradeObjectIds;
    }
}
