/*
 * Callbacks for starting and stopping an audio recording drawn into a visualizer, and for closing
 * alarms.
 */
package bradano.sommeildujeune.ui.sounds;

import com.skd.androidrecording.visualizer.VisualizerView;

public interface IAlarmHelperListener {
	void onStartRecording(VisualizerView destination);

	void onStopRecording();

	void closeAlarms();
}
