/*
 * Robolectric tests drive MainActivity with a fake light sensor and check the text it shows, the
 * vibration length it requests and when it listens for readings. Each test starts from launch(),
 * which registers the sensor and brings the activity up to resumed. read() then sends a lux value
 * to the registered listeners, and shown() and vibrated() read back the label and the last
 * vibration length in milliseconds.
 */
package spencer.example.blind_sense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
  /**
   * Registered with the shadow sensor manager before launch, so the activity finds a light sensor
   * when it starts listening.
   */
  private final Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void launch() {
    shadowOf(sensors).addSensor(light);
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // Checks that the package's launch intent resolves to MainActivity, so the activity is started
    // as the launcher would start it.
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    // setup() runs create, start, resume and visible, so the activity is already listening before
    // any read.
    controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
    activity = controller.get();
  }

  private void read(float lux) {
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {lux}).build());
  }

  private String shown() {
    return ((TextView) activity.findViewById(R.id.textview)).getText().toString();
  }

  private long vibrated() {
    // Returns the duration of the most recent vibration, so each assertion sees only the latest
    // reading's effect.
    return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
  }

  @Test
  public void startShowsReadingAndVibrates() {
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    read(300f);
    assertEquals("300.0\n50%", shown());
    // Text size is held in pixels, so dividing by scaledDensity gives 40 sp.
    assertEquals(40f, activity.lux.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    // At launch, 300 lux is expected to vibrate for 100 ms, a third of the reading, while the
    // label shows 50%.
    assertEquals(100, vibrated());
  }

  @Test
  public void menuSetsSensitivity() {
    Menu menu = shadowOf(activity).getOptionsMenu();
    // Each pair is a label percentage and the divisor the tests expect for vibration, in menu
    // order.
    int[][] choices = {{100, 1}, {75, 3}, {50, 5}, {25, 7}, {10, 20}};
    assertEquals(choices.length, menu.size());
    for (int i = 0; i < choices.length; i++) {
      assertEquals("Sensitivity " + choices[i][0] + "%", menu.getItem(i).getTitle().toString());
      assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
      read(140f);
      assertEquals("140.0\n" + choices[i][0] + "%", shown());
      // Integer division: at 75% the expected time is 140 / 3 = 46 ms.
      assertEquals(140 / choices[i][1], vibrated());
    }
  }

  @Test
  public void pauseStopsAndResumeRestartsUpdates() {
    read(90f);
    controller.pause();
    // This reading arrives while paused, so neither the text nor the vibration should change.
    read(600f);
    assertEquals("90.0\n50%", shown());
    // Still 30 ms, from the 90 lux reading sent before the pause.
    assertEquals(30, vibrated());
    controller.resume();
    read(600f);
    assertEquals(200, vibrated());
    controller.pause().stop().destroy();
    // After destroy, the activity must no longer be registered as a sensor listener.
    assertFalse(shadowOf(sensors).hasListener(activity));
  }
}
