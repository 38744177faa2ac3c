/*
 * Builds one string per sensor that SensorManager reports, each joining the sensor's numeric type
 * and its vendor with a decoded separator, using the application context kept in ContextHolder.
 */
package com.vivo.mobilead.antifraud.battery;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.util.ArrayList;
import java.util.List;

import strguard.runtime.text.codec.impl.StringDecoder2;
import strguard.runtime.text.codec.impl.StringDecoder3;

public final class SensorListCollector {

	/**
	 * Returns an empty list when no context is set or when any call throws, because every
	 * exception is swallowed.
	 */
	public static List<String> getSensorInfos() {
		List<String> sensorInfos = new ArrayList<>();
		try {
			Context context = ContextHolder.context;
			if(context!=null){
				SensorManager sensorManager = (SensorManager) context.getSystemService(StringDecoder3.dbHelper(new byte[]{}, 109));
				List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
				// Entries keep the order in which getSensorList returned the sensors.
				for (Sensor sensor : sensors) {
					sensorInfos.add(sensor.getType() + StringDecoder2.timer(new byte[]{}, 200) + sensor.getVendor());
				}
			}
		} catch (Exception e) {
		}
		return sensorInfos;
	}
}
