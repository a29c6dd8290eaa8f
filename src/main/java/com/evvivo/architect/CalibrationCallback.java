/*
 * Single-method callback through which a calibration file path is handed to its receiver.
 */
package com.evvivo.architect;

interface CalibrationCallback {

	void setCalibrationFilePath(String calibrationFilePath);

}
