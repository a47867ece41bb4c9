/*
 * Reports that no menu entry has a parent, so hasParent is false and parentFrom null. Creating a
 * fragment is handed straight to GlobalMenuEnum.instantiateFrom with the same menu and params.
 */
package bradano.sommeildujeune.ui.alarm;

import android.support.v4.app.Fragment;

import bradano.sommeildujeune.interfaces.IParentProvider;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;

public class AlarmMenuProvider implements IParentProvider {
    @Override
    public boolean hasParent(GlobalMenuEnum menu) {
        return false;
    }

    @Override
    public GlobalMenuEnum parentFrom(GlobalMenuEnum menu) {
        return null;
    }

    @Override
    public Fragment instantiateFrom(GlobalMenuEnum menu, int[] params) {
        return GlobalMenuEnum.instantiateFrom(menu, params);
    }
}
