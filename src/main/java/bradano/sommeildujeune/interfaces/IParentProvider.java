/*
 * Menu hierarchy over GlobalMenuEnum: parent lookup, parent check, and building a menu's Fragment
 * for profile ids.
 */
package bradano.sommeildujeune.interfaces;

import android.support.v4.app.Fragment;

import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;

public interface IParentProvider {
    public GlobalMenuEnum parentFrom(GlobalMenuEnum menu);
    public boolean hasParent(GlobalMenuEnum menu);
    public Fragment instantiateFrom(GlobalMenuEnum menu, int[] profile_ids);
}
