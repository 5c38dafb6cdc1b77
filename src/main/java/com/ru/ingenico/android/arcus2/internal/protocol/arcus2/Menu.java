package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import com.ru.ingenico.android.arcus2.internal.util.ArrayUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * MENU protocol command implementation
 *
 * Puts such parameters to extra data bundle:
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;"title" - a {@link String} with menu title</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;"menu_items" - an {@link java.util.ArrayList} of {@link String}s with menu items</p>
 */

final class Menu extends Arcus2ProtocolCommand {

    public Menu() {
        super(CommandType.MENU);
    }

    /**
     * Gets menu dialog parameters from command data and put them to extra data bundle
     * @param commandData - byte array read from transport iface
     */

    @Override
    public void parseCommandData(byte[] commandData) {
        // Fills the bundle that getData returns, so values from earlier parses stay unless
        // overwritten.
        extraData = getData();

        List<byte[]> elements = ArrayUtils.split(commandData, commandType.length(), ((byte) 0x1B));
        // The first field is the title and every following field is a menu item.
        if (elements.size() >= 1) {
            try {
                extraData.putString("title", new String(elements.get(0), "CP1251"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                extraData.putString("title", new String(elements.get(0)));
            }
        }
        if (elements.size() >= 2) {
            // The item list is put only when there is at least one item, so "menu_items" may be
            // absent.
            ArrayList<String> menuItems = new ArrayList<>(elements.size() - 1);
            for (int i = 1; i < elements.size(); i++) {
                try {
                    menuItems.add(new String(elements.get(i), "CP1251"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    menuItems.add(new String(elements.get(i)));
                }
            }
            extraData.putStringArrayList("menu_items", menuItems);
        }
    }

    /** Always answers with an ERROR response */

    @Override
    public byte[] getResponse() {
        // The command only carries menu parameters; the reply is always ERROR.
        return RESPONSE_ERROR;
    }
}
