// Stand-in for the GL visualizer library (net.coocent.tool.visualizer), which is not to be had:
// it only tells whether the device has the accelerometer that the motion visualizers need.
package net.coocent.tool.visualizer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class OpenGLVisualizerSensorManager {
    public boolean isCapable;

    public OpenGLVisualizerSensorManager(Context context, boolean listen) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.isCapable = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
