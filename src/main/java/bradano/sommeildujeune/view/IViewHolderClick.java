package bradano.sommeildujeune.view;

/**
 * Interface to catch when a row is clicked
 */
public interface IViewHolderClick {

    /**
     * Receives the clicked row's position array and a type code.
     */
    boolean onItemClick(int[] alPosition, int iType);
}
