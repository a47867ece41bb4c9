/*
 * Shows a vertical list of alarm sounds and records audio on request, drawing the captured FFT
 * data into a given visualizer. After the view is inflated and bound, onViewCreated sets up the
 * list and fills it with header entries from resources, then device ringtones, then sound entries
 * from resources. Both lists go to the adapter together with the fragment itself as listener. At
 * most one recording thread is held in recordingThread: onStartRecording toggles it, and
 * onStopRecording, also called from onPause, stops and clears it.
 */
package bradano.sommeildujeune.ui.sounds;

import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.skd.androidrecording.audio.AudioRecordingHandler;
import com.skd.androidrecording.audio.AudioRecordingThread;
import com.skd.androidrecording.visualizer.VisualizerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.alarms.AlarmItem;
import bradano.sommeildujeune.ui.alarm.AlarmListAdapter;

public class SoundFragment extends Fragment implements IAlarmHelperListener {

	@InjectView(R.id.filter_list)
	RecyclerView _filter_list;

	public static final SoundFragment newInstance() {
		return new SoundFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sounds, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The injected list is null if binding did not happen, and then setup, population and the
		// action bar changes are all skipped.
		if (_filter_list != null) {
			_filter_list.setHasFixedSize(true);

			LinearLayoutManager llm = new LinearLayoutManager(view.getContext());
			llm.setOrientation(LinearLayoutManager.VERTICAL);
			_filter_list.setLayoutManager(llm);

			// populate needs the layout manager already in place, because setAdapter attaches the
			// adapter to this list.
			populate();

			((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
	}

	@Override
	public void onPause() {
		// Stopping here ends any recording when the fragment leaves the foreground, so no thread
		// keeps writing to the file or posting to a paused UI.
		onStopRecording();
		super.onPause();
	}

	/**
	 * Reads every ringtone the RingtoneManager cursor lists and maps a key made of the ringtone
	 * URI, a slash and its id to the ringtone title; entries with the same key overwrite each
	 * other.
	 */
	private HashMap<String, String> getInDeviceRingtones() {
		RingtoneManager manager = new RingtoneManager(getActivity());
		manager.setType(RingtoneManager.TYPE_RINGTONE);
		Cursor cursor = manager.getCursor();
		HashMap<String, String> list = new HashMap<>();

		while (cursor.moveToNext()) {
			String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
			String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
			list.put(uri + "/" + id, title);
		}

		return list;
	}

	/**
	 * Builds two lists: headers from the paired header arrays, and items from device ringtones
	 * followed by the paired resource arrays.
	 */
	private void populate() {
		List<AlarmItem> header_items = new ArrayList<>();
		List<AlarmItem> items = new ArrayList<>();

		Resources res = getResources();
		String[] header_ids = res.getStringArray(R.array.alarms_header_id);
		String[] header_names = res.getStringArray(R.array.alarms_header_name);
		String[] ids = res.getStringArray(R.array.alarms_id);
		String[] names = res.getStringArray(R.array.alarms_name);

		Timber.d("having resources (id) " + Arrays.toString(ids));
		Timber.d("having resources (name) " + Arrays.toString(names));
		// The loop stops at the shorter of the two arrays, so an id or name without a partner is
		// dropped.
		for (int i = 0; i < header_names.length && i < header_ids.length; ++i) {
			header_items.add(new AlarmItem(header_ids[i], header_names[i]));
		}

		HashMap<String, String> in_device_ringtones = getInDeviceRingtones();
		// HashMap iteration order is not defined, so the ringtones may appear in any order, but
		// always ahead of the resource entries.
		for (String key : in_device_ringtones.keySet()) {
			items.add(new AlarmItem(key, in_device_ringtones.get(key)));
		}

		for (int i = 0; i < ids.length && i < names.length; ++i) {
			items.add(new AlarmItem(ids[i], names[i]));
		}
		setAdapter(header_items, items);
	}

	private void setAdapter(List<AlarmItem> header_items, List<AlarmItem> items) {
		AlarmListAdapter adapter = new AlarmListAdapter(this, header_items, items);
		_filter_list.setAdapter(adapter);
	}

	/**
	 * Non-null only while a recording started here is running; it serves as the on/off flag for
	 * onStartRecording.
	 */
	private AudioRecordingThread recordingThread;
	public static final String FILENAME = "/data/data/bradano.sommeildujeune/recorded";

	/**
	 * Works as a toggle. A running thread is stopped and the visualizer hidden. Otherwise any
	 * stale state is cleared, a new thread writing to FILENAME is started, and the visualizer is
	 * shown.
	 */
	@Override
	public void onStartRecording(final VisualizerView destination) {
		if (recordingThread != null) {
			onStopRecording();
			destination.setVisibility(View.INVISIBLE);
		} else {
			onStopRecording();
			destination.setVisibility(View.INVISIBLE);

			recordingThread = new AudioRecordingThread(FILENAME, new AudioRecordingHandler() {
				@Override
				public void onFftDataCapture(final byte[] bytes) {
					// FFT data comes from the recording thread, so the visualizer is updated on
					// the UI thread. If the fragment is already detached, getActivity may return
					// null here.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (destination != null) {
								destination.updateVisualizerFFT(bytes);
							}
						}
					});
				}

				@Override
				public void onRecordSuccess() {
				}

				@Override
				public void onRecordingError() {
				}

				@Override
				public void onRecordSaveError() {
				}
			});

			recordingThread.start();
			destination.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStopRecording() {
		// Any exception from stopping is ignored, so the reference below is always cleared and a
		// later start creates a fresh thread.
		try {
			if (recordingThread != null) {
				recordingThread.stopRecording();
			}
		} catch (Exception e) {
		}
		recordingThread = null;
	}

	@Override
	public void closeAlarms() {

	}
}
