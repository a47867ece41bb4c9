/*
 * Callbacks for a snack bar's start, finish and action events, each passed an object.
 */
package bradano.sommeildujeune.view.snackbar;

public abstract interface SnackBarListener
{
  public abstract void onSnackBarStarted(Object object);

  public abstract void onSnackBarFinished(Object object);

  public abstract void onSnackBarAction(Object object);
}
