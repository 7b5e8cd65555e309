/*
 * Turns ambient light into vibration: each light-sensor reading is shown on screen and makes the
 * phone vibrate for a time proportional to the brightness. The options menu sets the sensitivity
 * by changing the divisor applied to the reading and the percentage shown with it. The sensor
 * listener is registered while the activity is in the foreground and unregistered when it pauses
 * or is destroyed.
 */
package spencer.example.blind_sense;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

public class MainActivity extends Activity implements SensorEventListener {
  SensorManager sensorManager;
  TextView lux;
  Vibrator vibrator;
  long[] pattern = { 0, 1000, 200 };
  Sensor light;
  /**
   * Divisor turning a lux reading into vibration milliseconds; a smaller value gives longer
   * buzzes.
   */
  int divide;
  /**
   * Percentage shown under the reading; MenuChoice always sets it together with divide.
   */
  int display_sen = 50;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 螢幕常亮

    divide = 3;// 震動靈敏度

    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
    lux = findViewById(R.id.textview);

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    creatmenu(menu);
    return true;
  }

  ////////////////////////////////////////////////////////////////////// sensor
  @Override
  public void onSensorChanged(SensorEvent event) {
    // values[0] holds the light level in lux for a light sensor.
    lux.setText(event.values[0] + "\n" + display_sen + "%");
    lux.setTextSize(40);
    // For example, 600 lux with divide 3 gives 200 ms; the cast truncates, so readings below
    // divide give 0 ms.
    vibrator.vibrate((long) (event.values[0] / divide));
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops readings and vibration while the activity is not visible.
    sensorManager.unregisterListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    sensorManager.unregisterListener(this);
  }

  ////////////////////////////////////////////////////////////////////// menu
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return MenuChoice(item);
  }

  /**
   * Item IDs 0 to 4 are the values MenuChoice matches on.
   */
  public void creatmenu(Menu menu) {
    menu.add(0, 0, 0, "Sensitivity 100%");
    menu.add(0, 1, 1, "Sensitivity 75%");
    menu.add(0, 2, 2, "Sensitivity 50%");
    menu.add(0, 3, 3, "Sensitivity 25%");
    menu.add(0, 4, 4, "Sensitivity 10%");
  }

  /**
   * Any other ID leaves both settings unchanged, and the item is still reported as handled.
   */
  boolean MenuChoice(MenuItem item) {
    if (item.getItemId() == 0) {
      divide = 1;
      display_sen = 100;
    }
    if (item.getItemId() == 1) {
      display_sen = 75;
      divide = 3;
    }
    if (item.getItemId() == 2) {
      divide = 5;
      display_sen = 50;
    }
    if (item.getItemId() == 3) {
      divide = 7;
      display_sen = 25;
    }
    if (item.getItemId() == 4) {
      divide = 20;
      display_sen = 10;
    }
    return true;
  }

}
