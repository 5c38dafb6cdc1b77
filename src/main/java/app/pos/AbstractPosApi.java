/*
 * Gives PosApi implementations default stubs: getMode and getDevices return null, setMode returns
 * false, and setConfiguration does nothing, so subclasses override only what their backend
 * supports.
 */
package app.pos;

import android.os.Bundle;

import com.dorrania.multipos.Mode;

import java.util.List;

abstract class AbstractPosApi implements PosApi {

    @Override
    public Mode getMode() {
        return null;
    }

    @Override
    public boolean setMode(Mode mode) {
        return false;
    }

    @Override
    public void setConfiguration(Bundle configurationBundle) {
    }

    @Override
    public List getDevices() {
        return null;
    }
}
