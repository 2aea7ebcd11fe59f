/*
 * Applies face beautification to NV21 camera frames through the shared rendering kit and returns
 * the processed bytes, or the original frame when nothing usable comes back or an exception
 * occurs. The constructor registers an accelerometer listener that keeps deviceOrientation
 * current. It then seeds the shared beauty data source once from persisted JSON maps, attaches
 * beauty parameters, loads the face processor and creates the SDK's EGL context. setCameraFacing
 * decides which locked rotation beautifyFrame passes as the input orientation, so it should follow
 * every camera switch. release frees the kit and the EGL context and unregisters the listener.
 */
package app.beauty;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAITypeEnum;
import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.core.support.SDKController;
import com.faceunity.ui.data.OfcFaceBeautySource;
import com.faceunity.wrapper.faceunity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.LogUtil;
import app.util.MmkvStore;
import config.bundle.BundlePaths;

import java.util.Map;

public class BeautyModel {
    public String logTag = "BeautyModel==";

    public SensorManager sensorManager;

    public FURenderKit renderKit;

    //美颜参数
    public FaceBeauty beautyParams;

    // 旋转角度
    public int defaultFrontRotation = 270;
    public int defaultBackRotation = 90;
    /**
     * Last orientation derived from gravity, one of 0, 90, 180 or 270. It is written on the sensor
     * callback and read by beautifyFrame for each frame.
     */
    public int deviceOrientation = 90;

    /**
     * beautifyFrame overwrites this on every call from frontCameraRotation or backCameraRotation,
     * so assigning it directly has no lasting effect.
     */
    public int cameraRotation = 270;//最终传给sdk的参数
    public int backCameraRotation = 90;//后置摄像头锁定角度
    public int frontCameraRotation = 270;//前置摄像头锁定角度

    /**
     * Starts as front; only setCameraFacing changes it.
     */
    public CameraFacingEnum cameraFacing = CameraFacingEnum.CAMERA_FRONT;


    public Sensor accelerometer;

    public BeautyModel(Context context, boolean isOpenGLES20) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        //初始化faceunity相关代码
        renderKit = FURenderKit.getInstance();
        // The flag is set before loading, so only the first model built while it is unset copies
        // the stored maps into the shared source. A map missing from storage leaves the source's
        // existing map in place.
        if(!OfcFaceBeautySource.INSTANCE.getMIsInitBeautyData()){
            OfcFaceBeautySource.INSTANCE.setMIsInitBeautyData(true);
            Map<String, Float> beautySkinMap =  loadBeautyMap("beautyShinMap");
            Map<String, Float> beautyShapeMap =  loadBeautyMap("beautyShapeMap");
            Map<String, Float> beautyFilterMap =  loadBeautyMap("beautyFilterMap");
            if(beautySkinMap != null){
                OfcFaceBeautySource.INSTANCE.setBeautySkinMap(beautySkinMap);
            }
            if(beautyShapeMap != null){
                OfcFaceBeautySource.INSTANCE.setBeautyShapeMap(beautyShapeMap);
            }
            if(beautyFilterMap != null){
                OfcFaceBeautySource.INSTANCE.setBeautyFilterMap(beautyFilterMap);
            }
            String currentBeautyFilterType = MmkvStore.INSTANCE.getString("currentBeautyFilterType");
            OfcFaceBeautySource.INSTANCE.setMCurrentBeautyFilterType(currentBeautyFilterType);
        }

        //美颜
        beautyParams = renderKit.getFaceBeauty();
        // Reuses beauty parameters already held by the kit, so a later model shares them. Only
        // when the kit has none are the source's defaults installed.
        if(beautyParams == null){
            beautyParams = OfcFaceBeautySource.INSTANCE.getDefaultFaceBeauty();
            renderKit.setFaceBeauty(beautyParams);
        }
        //加载美颜参数
        OfcFaceBeautySource.INSTANCE.loadBeautyParams(beautyParams);

        //设置人脸个数
        renderKit.getFUAIController().setMaxFaces(4);
        //加载人脸处理模型
        renderKit.getFUAIController().loadAIProcessor(BundlePaths.faceProcessor, FUAITypeEnum.FUAITYPE_FACEPROCESSOR);
        // A failure here is only logged, and construction still completes.
        try {
            SDKController.INSTANCE.createEGLContext();
        } catch (Exception e) {
            Log.w(logTag, "BeautyModel:SDKController==" + e.getMessage());
        }

    }

    /**
     * Reads a JSON object of name-to-float pairs stored under key, for example {"a":0.5} becomes a
     * one-entry map. Returns null when nothing is stored, so callers keep their current maps.
     */
    private Map<String, Float> loadBeautyMap(String key) {
        String mapConfig = MmkvStore.INSTANCE.getString(key);
        LogUtil.debug(logTag, "mapConfig===" + mapConfig);
        if(!TextUtils.isEmpty(mapConfig)){
            Gson gson = new Gson();
            return gson.fromJson(mapConfig, new TypeToken<Map<String, Float>>() {
            }.getType());
        }
        return null;
    }

    /**
     * The EGL context is released only together with the kit. Orientation updates stop in either
     * case.
     */
    public void release() {
        Log.i(logTag, "onSurfaceDestroy:");
        if (renderKit != null) {
            renderKit.release();
            SDKController.INSTANCE.releaseEGLContext();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(orientationListener);
        }
    }

    /**
     * Runs on sensor callbacks and only writes deviceOrientation, which the next rendered frame
     * picks up.
     */
    public SensorEventListener orientationListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * 重力加速度感应器变化时更新设备方向
         **/
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                // At least one axis must exceed 3 in magnitude; when both stay within 3, the
                // previous orientation is kept. The larger axis and its sign then choose the
                // value. Example: x = -5, y = 2 gives |x| > |y| and x < 0, so 180.
                float tiltThreshold = 3;
                if (Math.abs(x) > tiltThreshold || Math.abs(y) > tiltThreshold) {
                    if (Math.abs(x) > Math.abs(y)) {
                        if (x > 0) {
                            deviceOrientation = 0;
                        } else {
                            deviceOrientation = 180;
                        }
                    } else {
                        if (y > 0) {
                            deviceOrientation = 90;
                        } else {
                            deviceOrientation = 270;
                        }
                    }
                }

            }
        }
    };

    /**
     * 获取美颜参数
     */
    public FaceBeauty getBeautyParams() {
        return beautyParams;
    }

    /**
     * Only 1 selects the front camera; any other value, such as 0 or 2, selects the back camera.
     */
    public void setCameraFacing(int facing) {
        Log.d(logTag, "onCameraChanged:" + facing);
        if (1 == facing) {
            cameraFacing = CameraFacingEnum.CAMERA_FRONT;
        } else {
            cameraFacing = CameraFacingEnum.CAMERA_BACK;
        }
    }

    /**
     * Renders one frame of width × height and returns NV21 bytes. The input array comes back
     * unchanged when the kit yields neither an image nor a texture, when the image buffer is null,
     * or on any exception.
     */
    public byte[] beautifyFrame(byte[] imageData, int width, int height) {
        try {
            FURenderInputData inputData = new FURenderInputData(width, height);
            FURenderInputData.FUImageBuffer imageBuffer = new FURenderInputData.FUImageBuffer(FUInputBufferEnum.FU_FORMAT_NV21_BUFFER, imageData);
            // The frame itself arrives through the buffer above; the texture entry carries id 0.
            FURenderInputData.FUTexture texture = new FURenderInputData.FUTexture(FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE, 0);
            FURenderInputData.FURenderConfig config = new FURenderInputData.FURenderConfig();
            // Asks the kit for a byte buffer result, which the image branch below returns directly
            // without a GPU readback.
            config.setNeedBufferReturn(true);
            if (cameraFacing == CameraFacingEnum.CAMERA_FRONT) {
                cameraRotation = frontCameraRotation;
            } else {
                cameraRotation = backCameraRotation;
            }
            config.setCameraFacing(cameraFacing);
            config.setDeviceOrientation(deviceOrientation);
            config.setInputOrientation(cameraRotation);

            config.setInputTextureMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
            config.setInputBufferMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);

            inputData.setImageBuffer(imageBuffer);
            inputData.setTexture(texture);
            inputData.setRenderConfig(config);

            FURenderOutputData outputData = renderKit.renderWithInput(inputData);
            Log.d(logTag, "=outputData==" + outputData.getSummary());

            // The texture readback is used only when no image object is returned.
            if (outputData.getImage() == null) {
                if (outputData.getTexture() != null) {
                    // 只有纹理输出时，从纹理读回NV21数据
                    return readPixelsAsNv21(outputData.getTexture().getTexId(), width, height);
                }
            } else {
                if (outputData.getImage().getBuffer() == null) {
                    Log.d(logTag, "getBeautyData:=getBuffer==null");
                    return imageData;
                } else {
                    return outputData.getImage().getBuffer();
                }
            }

            return imageData;
        } catch (Exception e) {
            Log.e(logTag, "getBeautyData:===" + e.getMessage());
            return imageData;
        }
    }


    /**
     * Allocates width × height × 1.5 bytes, the NV21 size: a full luma plane plus interleaved
     * half-resolution chroma. For example, 640 × 480 gives 460800. It issues GLES calls, so it
     * must run on a thread with a current GL context, and width and height must match the texture.
     */
    public static byte[] readPixelsAsNv21(int textureID, int width, int height) {
        byte[] data = new byte[(int) (width * height * 1.5)];
        faceunity.fuReadPixelsRGBA2NV21(textureID, width, height, 0, data);
        // 解绑帧缓冲并关闭混合
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        return data;
    }
}
