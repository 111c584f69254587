/*
 * Asks a listener to refocus the camera when the device comes to rest after moving, or when it
 * tilts far enough. onStart clears the tracking state and registers this object with the available
 * sensors, and onStop unregisters it. Each event stores the newest reading for its sensor, then
 * runs the shake check and the orientation check on the latest pair of readings. One shared
 * instance is built on first access through the companion object. While canFocus is true, every
 * event only clears the tracking state.
 */
package com.seltezo.hdcamera.manager

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.seltezo.hdcamera.foundation.util.SystemUtils

/**
 * The constructor is private, so callers use the shared instance.
 */
class SensorController private constructor() : SensorEventListener {

    private val mSensorManager: SensorManager = SystemUtils.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    //旋转矩阵
    val R = FloatArray(9)
    //加速度和地磁场传感器数据生成的方向数组
    val values = FloatArray(3)

    /**
     * Stays STATUS_NONE until the first reading after a reset, then switches between STATUS_MOVE
     * and STATUS_STATIC.
     */
    private var status: Int = STATUS_NONE
    /**
     * Compared with the distance between two truncated readings. A change of (2,2,1) gives sqrt(9)
     * = 3.0, which is not above the threshold, so the device still counts as still.
     */
    private val shakeThreshold = 3.0

    /**
     * The change in degrees from the reference angle at which the orientation check calls onFocus.
     */
    private val degreeThreshold = 30
    //加速度传感器
    private val mAccelerometerSensor: Sensor?
    //地磁场传感器
    private val mMagneticFieldSensor: Sensor?
    //方向传感器
    private val mRotateSensor: Sensor? = null


    //地磁场传感器数据
    private var mMagneticValues = FloatArray(3)
    //加速度传感器数据
    private var mAccelerometerValues = FloatArray(3)

    /**
     * The previous accelerometer reading, truncated to whole units.
     */
    private var mX: Int = 0
    private var mY: Int = 0
    private var mZ: Int = 0

    /**
     * The time at which the device last came to rest.
     */
    private var lastStaticStamp: Long = 0

    /**
     * Reference angles for the orientation check. A value of zero means no reference is set yet.
     */
    private var mXDegrees: Double = 0.toDouble()
    private var mYDegrees: Double = 0.toDouble()
    private var mZDegrees: Double = 0.toDouble()


    var curXDegrees:Double = 0.toDouble()
    var curYDegrees: Double = 0.toDouble()
    var curZDegrees: Double = 0.toDouble()

    /**
     * While true, every sensor event is dropped and the state is reset.
     */
    internal var canFocus: Boolean = false
    internal var isFocusing: Boolean = false
    /**
     * True between onStart and onStop.
     */
    internal var canFocusIn:Boolean = false

    private var mCameraFocusListener: CameraFocusListener? = null

    init {
        // getDefaultSensor returns null on devices without that sensor, and registration is then
        // skipped.
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mMagneticFieldSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }

    fun setCameraFocusListener(mCameraFocusListener: CameraFocusListener?) {
        this.mCameraFocusListener = mCameraFocusListener
    }

    fun onStart() {
        // Clears the old reference readings so they cannot trigger a refocus as soon as events
        // arrive.
        restParams()
        canFocusIn = true

        if (mAccelerometerSensor != null) {
            mSensorManager.registerListener(this, mAccelerometerSensor,
                    SensorManager.SENSOR_DELAY_GAME)
        }
        if (mMagneticFieldSensor != null) {
            mSensorManager.registerListener(this, mMagneticFieldSensor,
                    SensorManager.SENSOR_DELAY_GAME)
        }
        if (mRotateSensor != null) {
            mSensorManager.registerListener(this, mRotateSensor,
                    SensorManager.SENSOR_DELAY_NORMAL)
        }

    }

    fun onStop() {
        if (mAccelerometerSensor != null) {
            mSensorManager.unregisterListener(this, mAccelerometerSensor)
        }
        if (mMagneticFieldSensor != null) {
            mSensorManager.unregisterListener(this, mMagneticFieldSensor)
        }
        if (mRotateSensor != null) {
            mSensorManager.unregisterListener(this, mRotateSensor)
        }

        canFocusIn = false
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor == null) {
            return
        }

        if(canFocus) {
            restParams()
            return
        }

        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Both checks run on every event. Before the first event of each type, its reading is
            // still zeros.
            mAccelerometerValues = event.values
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            mMagneticValues = event.values
        }

        handleAccelerometerSensor(mAccelerometerValues)
        handleOrientationSensor(mAccelerometerValues, mMagneticValues)

    }

    /**
     * Example: a reading far enough from the previous one sets STATUS_MOVE. The next small change
     * stamps the time and sets isFocusing. Once small changes have lasted more than 500 ms,
     * onFocus fires once.
     */
    private fun handleAccelerometerSensor(accelerometerValues: FloatArray){
        val x = accelerometerValues[0].toInt()
        val y = accelerometerValues[1].toInt()
        val z = accelerometerValues[2].toInt()

        val curTimestamp = System.currentTimeMillis()
        if (status != STATUS_NONE) {
            //两次检测的收集
            val px = Math.abs(mX - x)
            val py = Math.abs(mY - y)
            val pz = Math.abs(mZ - z)
            val pf = Math.sqrt((px * px + py * py + pz * pz).toDouble())

            if (pf > shakeThreshold) {
                //边震动边移动

                status = STATUS_MOVE
            } else {
                //移动后静止,震幅在范围内
                if (status == STATUS_MOVE) {
                    lastStaticStamp = curTimestamp
                    isFocusing = true
                }

                if (isFocusing && curTimestamp - lastStaticStamp > DELEY_DURATION) {
                    if (canFocus == false) {
                        isFocusing = false
                        mCameraFocusListener?.onFocus()
                    }
                }
                status = STATUS_STATIC
            }
        } else {
            // The first reading after a reset only sets the baseline.
            lastStaticStamp = curTimestamp
            status = STATUS_STATIC
        }
        mX = x
        mY = y
        mZ = z
    }

    /**
     * Pitch is compared with mXDegrees and roll with mYDegrees. For example, a pitch going from
     * -10 to -45 differs by 35, so that angle becomes the new reference and onFocus is called.
     */
    private fun handleOrientationSensor(accelerometerValues: FloatArray, magneticValues: FloatArray) {
        // 要经过一次数据格式的转换，转换为旋转矩阵
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues)
        SensorManager.getOrientation(R, values)

        curXDegrees = Math.toDegrees(values[0].toDouble())
        curYDegrees = Math.toDegrees(values[1].toDouble())
        curZDegrees = Math.toDegrees(values[2].toDouble())

        var xDeg = Math.toDegrees(values[1].toDouble())
        var xDeg2 = Math.toDegrees(values[2].toDouble())

        if (mXDegrees == 0.toDouble()) {
            mXDegrees = xDeg
        } else if (Math.abs(xDeg - mXDegrees) > degreeThreshold) {
            mXDegrees = xDeg

            mCameraFocusListener?.onFocus()
        }

        if (mYDegrees == 0.toDouble()) {
            mYDegrees = xDeg2
        } else if (Math.abs(xDeg2 - mYDegrees) > degreeThreshold) {
            mYDegrees = xDeg2
            mCameraFocusListener?.onFocus()
        }
    }

    /**
     * Does not touch canFocus, canFocusIn or lastStaticStamp.
     */
    private fun restParams() {
        status = STATUS_NONE
        isFocusing = false
        mX = 0
        mY = 0
        mZ = 0
        mXDegrees = 0.toDouble()
        mYDegrees = 0.toDouble()
        mZDegrees = 0.toDouble()
    }


    companion object {

        val TAG = "SensorControler"

        private var mInstance: SensorController?= null
        /**
         * Creates the instance on first access and returns the same one afterwards.
         */
        val instance: SensorController
            get() {
                if (mInstance == null) {
                    mInstance = SensorController()
                }
                return mInstance!!
            }

        val STATUS_NONE = 0
        val STATUS_MOVE = 1
        val STATUS_STATIC = 2

        /**
         * Milliseconds of stillness needed before the shake check calls onFocus.
         */
        val DELEY_DURATION = 500
    }

    interface CameraFocusListener {
        fun onFocus()
    }
}
