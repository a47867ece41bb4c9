/*
 * Feeds a RecyclerView with alarm sounds in three bands: header items first, then one record row,
 * then the regular items. getItemViewType, getItemCount and the offset in onBindViewHolder must
 * all agree on that layout. Tapping a plain row stores its asset as the default alarm, rebinds the
 * list and asks the parent listener to close. Its play button previews the sound through
 * AlarmPlayer, or vibrates for a blank-named first item. The record row lets the parent record
 * into the row's visualizer, and selects or plays the recorded file once it exists.
 */
package bradano.sommeildujeune.ui.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.skd.androidrecording.visualizer.VisualizerView;
import com.skd.androidrecording.visualizer.renderer.BarGraphRenderer;

import java.io.File;
import java.util.List;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.alarms.AlarmItem;
import bradano.sommeildujeune.ui.sounds.IAlarmHelperListener;
import bradano.sommeildujeune.view.CheckBox;

public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes from getItemViewType; onCreateViewHolder gives any code other than default
     * or header the record layout.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_RECORD = 2;

    /**
     * Base holder shared by all three row kinds; the inflated layout must contain all four ids, or
     * required-view injection fails.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.alarm_check)       public CheckBox checkbox;
        @InjectView(R.id.alarm_name)        public TextView name;
        @InjectView(R.id.alarm_background)  public View background;
        @InjectView(R.id.alarm_play)        public View play;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Adds nothing to ViewHolder; its class alone tells onBindViewHolder to read mDataset and to
     * offset the position.
     */
    public static class ViewItem extends ViewHolder {
        public ViewItem(View view) {
            super(view);
        }
    }

    /**
     * Its class tells onBindViewHolder to read mHeaderSet with the adapter position used
     * unchanged.
     */
    public static class ViewHeader extends ViewHolder {
        public ViewHeader(View view) {
            super(view);
        }
    }

    public static class ViewRecordHolder extends ViewHolder {

        @InjectView(R.id.alarm_record)  public View alarm_record;
        @InjectView(R.id.alarm_record_visualizer) public VisualizerView alarm_record_visualizer;

        public ViewRecordHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }


    /**
     * Obtained on the first vibration preview and reused afterwards.
     */
    private Vibrator vibrator;
    private IAlarmHelperListener mParent;
    private List<AlarmItem> mHeaderSet;
    private List<AlarmItem> mDataset;

    /**
     * Both lists are kept by reference, so the adapter shows their current contents whenever rows
     * are rebound.
     */
    public AlarmListAdapter(IAlarmHelperListener parent, List<AlarmItem> headerSet, List<AlarmItem> myDataset) {
        mHeaderSet = headerSet;
        mDataset = myDataset;
        mParent = parent;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {

        // create a new view
        ViewHolder holder;
        // Header and default rows inflate the same layout; only the holder class differs.
        if (viewType == TYPE_DEFAULT){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_view, parent, false);
            holder = new ViewItem(v);
        }
        else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_view, parent, false);
            holder = new ViewHeader(v);
        }
        else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_record_view, parent, false);
            holder = new ViewRecordHolder(v);
            // One renderer per visualizer, added when its row is made, not on each bind.
            setupVisualizer(((ViewRecordHolder) holder).alarm_record_visualizer);
        }
        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder instantiatedHolder, final int itemPosition){

        // Regular items come after the headers and the record row
        final int position = (instantiatedHolder instanceof ViewItem)
                ? itemPosition - (mHeaderSet.size() + 1)
                : itemPosition;

        // Example of the offset above with 2 headers: positions 0–1 are headers and 2 is the
        // record row; a ViewItem at position 4 reads mDataset.get(4 - (2 + 1)), the second entry.
        if (!(instantiatedHolder instanceof ViewRecordHolder)) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            final ViewHolder holder = (ViewHolder) instantiatedHolder;
            final AlarmItem item = (holder instanceof ViewItem) ? mDataset.get(position) : mHeaderSet.get(position);
            // The checkbox mirrors whether the stored default alarm equals this item's asset. It
            // is disabled, so choosing a row goes only through the background click.
            holder.checkbox.setChecked(Preferences.isAlarmSetToGiven(holder.background.getContext(), item.getAsset()));
            holder.checkbox.setEnabled(false);
            holder.name.setText(item.getName());

            // The string "null" marks an item with no sound. INVISIBLE hides its play button but
            // keeps its space in the row.
            if ("null".equals(item.getAsset())) {
                holder.play.setVisibility(View.INVISIBLE);
            }
            else {
                holder.play.setVisibility(View.VISIBLE);
            }

            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Vibration is turned on for any real asset and off when the asset is null or
                    // "null"; the asset itself is stored either way.
                    if (item.getAsset()==null || "null".equals(item.getAsset())) {
                        Preferences.setDefaultAlarmVibrating(v.getContext(), false);
                    } else {
                        Preferences.setDefaultAlarmVibrating(v.getContext(), true);
                    }

                    Preferences.setDefaultAlarmAsset(v.getContext(), item.getAsset());
                    // Rebinding every row makes each checkbox reread the new default, so the old
                    // choice is unchecked.
                    notifyDataSetChanged();
                    mParent.closeAlarms();
                }
            });

            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any running recording is stopped before a preview starts.
                    mParent.onStopRecording();

                    if (!(item.getAsset()==null || "null".equals(item.getAsset()))) {

                        // A blank-named item at index 0 of its own list previews as vibration. The
                        // pattern waits 1000 ms, then alternates 200 ms on and off, six pulses in
                        // all. -1 means it does not repeat.
                        if ((position == 0) && (item.getName()!=null) && (item.getName().trim().length()==0)) {
                            vibrator = (Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            long[] pattern = { 1000, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200 }; // OFF/ON/OFF/ON...
                            vibrator.vibrate(pattern,-1);
                        }
                        else {
                            AlarmPlayer player = new AlarmPlayer(v.getContext());
                            player.play(item.getAsset(), false);
                        }
                    }
                }
            });
        }
        else{
            final ViewRecordHolder recordHolder = (ViewRecordHolder)instantiatedHolder;
            // The record row counts as selected when the default alarm is the recorded file's
            // path.
            recordHolder.checkbox.setChecked(Preferences.isAlarmSetToGiven(recordHolder.background.getContext(),"/data/data/bradano.sommeildujeune/recorded"));
            recordHolder.checkbox.setEnabled(false);
            recordHolder.name.setText(R.string.ringtones_add);

            recordHolder.alarm_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mParent.onStartRecording(recordHolder.alarm_record_visualizer);
                }
            });

            recordHolder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the record row does nothing until a recording file exists at that
                    // path.
                    File f = new File("/data/data/bradano.sommeildujeune/recorded");
                    if ((f != null) && (f.exists())){
                        Preferences.setDefaultAlarmAsset(v.getContext(), "/data/data/bradano.sommeildujeune/recorded");
                        notifyDataSetChanged();
                        mParent.closeAlarms();
                    }
                }
            });

            recordHolder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File f = new File("/data/data/bradano.sommeildujeune/recorded");
                    mParent.onStopRecording();
                    // Playback runs only if the file exists, and only after the recorder has been
                    // told to stop.
                    if ((f != null) && (f.exists())) {
                        AlarmPlayer player = new AlarmPlayer(v.getContext());
                        player.play("/data/data/bradano.sommeildujeune/recorded", false);
                    }

                }
            });
        }
    }

    /**
     * Gives a visualizer one bar-graph renderer drawn with an anti-aliased 5 px red stroke at
     * alpha 200 of 255; it is called once per record holder when the holder is created.
     */
    private void setupVisualizer(VisualizerView visualizer) {
        Paint paint = new Paint();
        paint.setStrokeWidth(5f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(200, 227, 69, 53));
        BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(2, paint, false);
        visualizer.addRenderer(barGraphRendererBottom);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The extra 1 is the record row; 2 headers and 5 items give 8 rows.
        return mHeaderSet.size() + mDataset.size() + 1;
    }

    @Override
    public int getItemViewType(int position){

        // With 2 headers, positions 0 and 1 are headers. Position 2 becomes 0 after the
        // subtraction and is the record row, and position 3 onward are default rows.
        if (position < mHeaderSet.size())
        {
            return TYPE_HEADER;
        }
        else {
            position -= mHeaderSet.size();

            if (position == 0){
                return TYPE_RECORD;
            }

            position -= 1;
            return TYPE_DEFAULT;
        }

    }
}
