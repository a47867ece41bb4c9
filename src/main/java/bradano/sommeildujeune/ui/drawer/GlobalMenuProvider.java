/*
 * Exposes GlobalMenuEnum's parent lookup and fragment creation through the IParentProvider
 * interface, forwarding each call unchanged to the matching static method.
 */
package bradano.sommeildujeune.ui.drawer;

import android.support.v4.app.Fragment;

import bradano.sommeildujeune.interfaces.IParentProvider;

public class GlobalMenuProvider implements IParentProvider {

    @Override
    public boolean hasParent(GlobalMenuEnum menu) {
        return GlobalMenuEnum.hasParent(menu);
    }

    @Override
    public GlobalMenuEnum parentFrom(GlobalMenuEnum menu) {
        return GlobalMenuEnum.parentFrom(menu);
    }

    @Override
    public Fragment instantiateFrom(GlobalMenuEnum menu, int[] location) {
        return GlobalMenuEnum.instantiateFrom(menu, location);
    }
}
