package bradano.sommeildujeune.view;

/**
 * Interface to catch when a row is clicked
 */
public interface IViewHolderClick {

    /**
     * Receives the clicked row's on-screen location and its adapter position.
     */
    boolean onItemClick(int[] location, int position);
}
