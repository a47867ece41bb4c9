package bradano.sommeildujeune.view.radialclock;

/**
 * The callback interface used to indicate the user is done filling in the time.
 * (e.g. they clicked on the 'OK' button).
 */
public interface OnTimeSetListener {
    /**
     * @param hourOfDay The hour that was set.
     * @param minute The minute that was set.
     */
    public void onTimeSet(int hourOfDay, int minute);
}
