/*
 * Runs an AndEngine activity whose scene holds a background that follows the phone's orientation.
 * The engine calls onCreateEngineOptions first, which sizes a camera 600 units wide with a height
 * scaled to the screen's aspect ratio. It then calls onCreateResources to load the background
 * textures and onCreateScene to build the scene, both through one lazily created
 * BackgroundManager. Between onResume and onPause the activity listens to the accelerometer and
 * magnetometer. Once both have reported, every new reading becomes orientation angles in degrees
 * that are passed to setRotationAngle. getWidth and getHeight report the camera size through
 * IGetWidthHeight.
 */
package bradano.sommeildujeune.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;

import bradano.sommeildujeune.instance.objects.environment.BackgroundManager;
import bradano.sommeildujeune.instance.scene.IGetWidthHeight;

public abstract class AnimatedBackgroundActivity extends LayoutGameActivity implements IOnSceneTouchListener, IUpdateHandler, IGetWidthHeight, SensorEventListener {

	/**
	 * These static sizes are overwritten in onCreateEngineOptions, so the starting values only
	 * hold until the engine options are built, and all instances share them.
	 */
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 800;

	/**
	 * Screen size in pixels, filled in onCreateEngineOptions and zero before that.
	 */
	private static int _screen_width = 0, _screen_height = 0;

	private BackgroundManager _background_manager;

	private Camera _camera;
	private Scene _scene;

	private float bottom = 0;

	/**
	 * The manager is created on first use, so the sensor callbacks and the engine callbacks share
	 * one instance whichever of them runs first.
	 */
	private BackgroundManager getBackgroundManager() {
		if (_background_manager == null) _background_manager = new BackgroundManager(this);
		return _background_manager;
	}

	// Sensor Manager to retrieve rotation values
	private SensorManager _sensor_manager;

	// Raw data from the accelerometers / magnetometers
	private float[] mGravity;
	/**
	 * Both arrays stay null until the first event of their sensor type, and onSensorChanged waits
	 * for both before computing a direction.
	 */
	private float[] mMagnetic;


	@Override
	protected void onCreate(  Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);

		_sensor_manager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	/**
	 * This looks the service up again when the field is still null, and callers check the result
	 * for null before using it.
	 */
	private SensorManager getSensorManager() {
		if (_sensor_manager == null) _sensor_manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		return _sensor_manager;
	}

	@Override
	public void onResume(){
		super.onResume();
		if (getSensorManager() != null) {
			// Both sensors report at UI delay to this one listener, and onPause removes both with
			// a single unregisterListener(this).
			getSensorManager().registerListener(this, getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
			getSensorManager().registerListener(this, getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
		}
	}

	/**
	 * Calculate the current phone's rotation / direction, converted into degrees
	 * @return float[] of 3 orientation directions
	 */
	private float[] getDirection() {
		float [] temp = new float [9];
		float [] R = new float [9];
		// Builds the rotation matrix from the latest gravity and magnetic vectors, passing null
		// for the inclination matrix because it is not needed.
		SensorManager.getRotationMatrix(temp, null, mGravity, mMagnetic);
		// Remap to camera's point-of-view
		SensorManager.remapCoordinateSystem(temp, SensorManager.AXIS_X, SensorManager.AXIS_Z, R);

		// Return the orientation values
		float [] values = new float [3];
		SensorManager.getOrientation(R, values);

		// Convert to degrees
		for (int i=0; i < values.length; i++) {
			// getOrientation gives radians, so each angle is scaled by 180/π; for example π/2
			// becomes 90 degrees.
			Double degrees = (values[i] * 180) / Math.PI;
			values[i] = degrees.floatValue() ;
		}

		return values;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// get accelerometer or magnetometer values
		switch(event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// Values are cloned because the framework may reuse the event's array after this
			// callback returns.
			mGravity = event.values.clone();
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			mMagnetic = event.values.clone();
			break;
		default:
			// Other sensor types return here, so they never trigger a new direction.
			return;
		}
		// if both accelerometer and magnetometer values are there
		if (mGravity != null && mMagnetic != null) {
			float[] direction = getDirection();
			getBackgroundManager().setRotationAngle(direction);
		}
	}

	@Override
	public void onPause(){
		// The listener is removed before super.onPause, so no readings arrive while the activity
		// is paused.
		if (getSensorManager() != null) getSensorManager().unregisterListener(this);
		super.onPause();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		// The height of 1280 is replaced below by a value derived from the aspect ratio, so only
		// the width of 600 has an effect.
		CAMERA_HEIGHT = 1280;
		CAMERA_WIDTH= 600;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		_screen_width = dm.widthPixels;
		_screen_height = dm.heightPixels;

		// Uses integer arithmetic with the multiplication done first. For example, a 1080×1920
		// screen gives 600*1920/1080 = 1066.
		CAMERA_HEIGHT = CAMERA_WIDTH * _screen_height / _screen_width;

		this._camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the camera over the surface. The camera already has the
		// screen's aspect ratio, so the image is not distorted.
		return new EngineOptions(false, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), this._camera);
	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {

		// Textures must be loaded before the callback reports completion, because the engine moves
		// on to onCreateScene after it.
		getBackgroundManager().onCreateResources(this.getTextureManager());

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		_scene = new Scene();
		_scene.registerUpdateHandler(new FPSLogger());

		// The bottom edge is the camera height, set before the background scene is built.
		bottom = CAMERA_HEIGHT;
		getBackgroundManager().setBottom(bottom);

		// The back layer is built before the touch and update handlers are attached, and
		// onCreateScene is called after them, both with the same camera size.
		getBackgroundManager().onCreateSceneBack(_scene, this.getVertexBufferObjectManager(), CAMERA_WIDTH, CAMERA_HEIGHT);
		_scene.setOnSceneTouchListener(this);
		_scene.setTouchAreaBindingOnActionDownEnabled(true);

		_scene.registerUpdateHandler(this);

		getBackgroundManager().onCreateScene(_scene, this.getVertexBufferObjectManager(), CAMERA_WIDTH, CAMERA_HEIGHT);

		pOnCreateSceneCallback.onCreateSceneFinished(_scene);

	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

		// The action is read but not used, and returning false leaves every touch unconsumed.
		pSceneTouchEvent.getAction();

		return false;

	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
	}

	public void start() {
	}

	@Override
	public void reset() {
	}

	@Override
	public float getHeight() {
		// Returns camera units from onCreateEngineOptions, not screen pixels.
		return CAMERA_HEIGHT;
	}

	@Override
	public float getWidth() {
		return CAMERA_WIDTH;
	}

	@Override
	public float get0() {
		return 0;
	}

}
