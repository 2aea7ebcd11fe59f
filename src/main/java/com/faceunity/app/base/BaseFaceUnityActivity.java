/*
 * Abstract camera screen that ties a CameraRenderer on the GLSurfaceView to the beauty and filter
 * panels, video recording, photo capture and an FPS/cost debug readout. The hooks initData,
 * initView and initEvent build the helpers, look up the views and attach listeners. Subclasses
 * supply the module type and bottom layout, and may override the empty hooks that the render
 * listener calls. Each rendered texture reaches handleFrameData, where the volatile faceProcessing
 * and photoSaved flags decide whether it goes to VideoRecordHelper, PhotoRecordHelper or neither.
 * Results meant for the UI, such as FPS, AI counts, record time and save outcomes, are posted back
 * with runOnUiThread.
 */
package com.faceunity.app.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.app.R;
import com.faceunity.app.entity.FunctionConfigModel;
import com.faceunity.app.utils.FileUtils;
import com.faceunity.app.view.SelectDataActivity;
import com.faceunity.core.camera.FUCamera;
import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.entity.FURenderFrameData;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.core.enumeration.FUAITypeEnum;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.listener.OnGlRendererListener;
import com.faceunity.core.media.photo.OnPhotoRecordingListener;
import com.faceunity.core.media.photo.PhotoRecordHelper;
import com.faceunity.core.media.video.OnVideoRecordingListener;
import com.faceunity.core.media.video.VideoRecordHelper;
import com.faceunity.core.renderer.CameraRenderer;
import com.faceunity.core.utils.GlUtil;
import com.faceunity.ui.button.RecordBtn;
import com.faceunity.ui.control.OfcBeautyBottomView;
import com.faceunity.ui.control.OfcFaceBeautyControlView;
import com.faceunity.ui.control.OfcFaceFilterControlView;
import com.faceunity.ui.dialog.SaveVideoDialog;
import com.faceunity.ui.dialog.ToastHelper;
import com.faceunity.ui.widget.CameraFocus;
import com.faceunity.ui.widget.VideoRecordBtn;

import app.api.ApiServices;
import app.callback.ActionListener;
import app.util.LogUtil;
import app.util.NotchUtil;
import com.faceunity.ui.data.OfcFaceBeautySource;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;
import config.bundle.BundlePaths;

import io.reactivex.rxjava3.functions.Consumer;
import io.busniess.va.home.BeautyHomeActivityKt;
import io.busniess.va.splash.PermissionSetActivity;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 基类Activity
 */
public abstract class BaseFaceUnityActivity extends BaseActivity implements View.OnClickListener, ActionListener {
    /**
     * tag
     */
    public final String tag = getClass().getSimpleName();

    /**
     * 权限
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO

    };

    /**
     * 隐藏对焦View的任务
     */
    public final Runnable hideLayoutTask = () -> this.focusView.layout(0, 0, 0, 0);

    /**
     * 是否有刘海
     */
    public boolean hasNotch = false;

    public ConstraintLayout rootLayout;
    /**
     * Created in initData, so it is bound to the looper of the thread that runs initData. The
     * light seek listener uses it to schedule hideLayoutTask.
     */
    public Handler handler;
    /**
     * Shared FURenderKit singleton; onSurfaceDestroy releases it when the GL surface goes away.
     */
    public FURenderKit renderKit = FURenderKit.getInstance();
    /**
     * Resolved from getModuleType() in initData. initView and onClick read its showResolution and
     * showSelectPhoto flags, so the module type must map to an entry.
     */
    public FunctionConfigModel functionConfig;

    public GLSurfaceView glSurfaceView;
    public RadioGroup renderInputGroup;
    public TextView trackingText;
    public TextView debugText;
    public ImageView backButton;
    public ImageView backBlackButton;
    public TextView applyToWxText;
    public RecordBtn recordButton;

    public ViewStub bottomStub;
    /**
     * Stays null when getBottomLayoutRes() returns 0, because the stub is then never inflated.
     */
    public View bottomView;
    public RelativeLayout customViewContainer;
    public TextView effectDescriptionText;
    public CameraFocus focusView;

    public ImageButton moreButton;
    public RelativeLayout topMenuLayout;
    public ImageView personalCenterButton;
    public ImageView changeCameraButton;
    public OfcBeautyBottomView beautyBottomView;
    public OfcFaceBeautyControlView beautyView;
    public OfcFaceFilterControlView filterView;
    /**
     * Built lazily by the first showMorePopup call and reused afterwards; openSelectData dismisses
     * it if it exists.
     */
    public PopupWindow morePopupWindow;
    public View statusBarView;
    /**
     * 相机渲染对象
     */
    public CameraRenderer cameraRenderer;

    /**
     * 0 双输入，1 纹理输入
     */
    public int renderMode = 0;
    /**
     * updateFps returns immediately while this is false, so the debug FPS line only updates once
     * it is true.
     */
    public boolean renderReady = false;


    /**
     * Runs before initView, which reads functionConfig. The record callbacks passed in here are
     * field initializers, so they already exist when this runs.
     */
    @Override
    public void initData() {
        handler = new Handler();
        videoRecorder = new VideoRecordHelper(this, recordCallback);
        effectProcessor = new PhotoRecordHelper(recorderCallback);
        functionConfig = FunctionConfigModel.BY_MODULE_TYPE.get(getModuleType());
        permissionHelper = new RxPermissions(this);
    }

    @Override
    public void initView() {
        bottomStub = findViewById(R.id.stub_bottom);
        // Giving the inflated view the stub's own id keeps R.id.stub_bottom pointing at the bottom
        // view after inflation.
        bottomStub.setInflatedId(R.id.stub_bottom);
        // Bottom view inflation is optional: a subclass returning 0 gets no bottom view and
        // bottomView stays null.
        if (getBottomLayoutRes() != 0) {
            bottomStub.setLayoutResource(getBottomLayoutRes());
            bottomView = bottomStub.inflate();
        }
        rootLayout = findViewById(R.id.fyt_root);
        backButton = findViewById(R.id.iv_back);
        backBlackButton = findViewById(R.id.iv_back_black);
        applyToWxText = findViewById(R.id.tv_apply_to_wx);

        personalCenterButton = findViewById(R.id.iv_personal_center);
        changeCameraButton = findViewById(R.id.iv_change_camera);
        beautyBottomView = findViewById(R.id.view_beauty_bottom);
        beautyView = findViewById(R.id.view_beauty);
        filterView = findViewById(R.id.view_filter);
        customViewContainer = findViewById(R.id.cyt_custom_view);
        glSurfaceView = findViewById(R.id.gl_surface);
        trackingText = findViewById(R.id.tv_tracking);
        focusView = findViewById(R.id.focus);
        recordButton = findViewById(R.id.btn_take_pic);
        effectDescriptionText = findViewById(R.id.tv_effect_description);
        debugText = findViewById(R.id.tv_debug);
        // Starts the debug line with zeros for width, height, fps and cost, in the same format
        // that updateDebugText fills later.
        debugText.setText(String.format(getString(R.string.fu_base_debug), 0, 0, 0, 0));
        moreButton = findViewById(R.id.btn_more);
        statusBarView = findViewById(R.id.view_status_bar);
        topMenuLayout = findViewById(R.id.rl_top_menu);

        // Chooses the more-button mode. Both flags set gives the popup icon, and onClick opens the
        // popup. Only showSelectPhoto gives the photo icon, which opens selection directly. In
        // every other case, including showResolution alone, the button turns INVISIBLE and keeps
        // its layout space.
        if (functionConfig.showResolution && functionConfig.showSelectPhoto) {
            moreButton.setBackgroundResource(R.mipmap.icon_live_more);
        } else if (functionConfig.showSelectPhoto) {
            moreButton.setBackgroundResource(R.mipmap.icon_live_photo);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }

        renderInputGroup = findViewById(R.id.radio_render_input);


        // The notch check is done once per view setup and cached in hasNotch.
        hasNotch = NotchUtil.hasNotch(this);
    }


    /**
     * Requires the views found in initView. The renderer is built from createInputSource(), which
     * subclasses may override, and rendererListener receives every GL callback.
     */
    @Override
    public void initEvent() {
        // 初始化美颜相机
        cameraRenderer = new CameraRenderer(glSurfaceView, createInputSource(), rendererListener);

        SeekBar lightSeekBar = findViewById(R.id.seek_photograph_light);
        lightSeekBar.setOnSeekBarChangeListener(lightSeekListener);

        findViewById(R.id.btn_camera_change).setOnClickListener(this);
        changeCameraButton.setOnClickListener(this);
        findViewById(R.id.btn_debug).setOnClickListener(this);
        backButton.setOnClickListener(this);
        backBlackButton.setOnClickListener(this);
        // Presses on the record button go to recordListener: a photo request or a start/stop of
        // recording.
        recordButton.setOnRecordListener(recordListener);

        moreButton.setOnClickListener(this);

        // renderMode is read on every frame in onRenderBefore, so a switch applies from the next
        // frame. Ids other than the two known ones leave the mode unchanged.
        renderInputGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_render_dual) {
                renderMode = 0;
            } else if (checkedId == R.id.rb_render_tex) {
                renderMode = 1;
            }
        });

        applyToWxText.setOnClickListener(this);
        // The bottom bar and both panels share this activity as listener and share
        // videoRecordListener. Recording started from any of them therefore goes through the same
        // startRecord/stopRecord guards.
        beautyBottomView.actionListener = this;
        beautyBottomView.setVideoRecordListener(videoRecordListener);
        beautyView.photoListener = this;
        beautyView.recordListener = videoRecordListener;
        filterView.photoListener = this;
        filterView.recordListener = videoRecordListener;
        // The bottom bar's menu codes (1 WeChat, 2 video, 3 photo) are the panels' modes.
        beautyBottomView.setMBottomMenuCheckListener(menu -> {
            beautyView.applyMode(menu);
            filterView.switchMode(menu);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_main;
    }

    /**
     * Called from onSurfaceCreated, before onRendererReady, so the face processor bundle is loaded
     * before subclasses render. Subclasses override it to load other processors.
     */
    public void configureFURenderKit() {
        renderKit.getFUAIController().loadAIProcessor(BundlePaths.faceProcessor, FUAITypeEnum.FUAITYPE_FACEPROCESSOR);
    }

    /**
     * Read on every frame by updateAiCount to choose which result count to query.
     */
    public FUAIProcessorEnum getAIProcessorType() {
        return FUAIProcessorEnum.FACE_PROCESSOR;
    }

    /**
     * 相机配置
     */
    public FUCameraConfig createInputSource() {
        // Called once, in initEvent, to build the CameraRenderer; subclasses override it to change
        // camera settings.
        return new FUCameraConfig();
    }

    /**
     * Hook run after configureFURenderKit when the GL surface is created.
     */
    public void onRendererReady() {

    }

    /**
     * Hook called from onStart once for each permission the user has granted, so it can run up to
     * three times per start.
     */
    public void onPermissionGranted() {

    }

    public abstract int getModuleType();

    public abstract int getBottomLayoutRes();

    /**
     * Setting aiEnabled to false stops the per-frame AI count polling.
     */
    public boolean aiEnabled = true;
    /**
     * Starts at 1, so a first frame that reports 0 results still fires onAiCountChanged.
     */
    public int lastAiCount = 1;

    /**
     * Hook posted to the UI thread only when the AI result count changes between frames.
     */
    public void onAiCountChanged(FUAIProcessorEnum processorEnum, int aiResultCount) {
    }

    /**
     * 渲染回调
     */
    public final OnGlRendererListener rendererListener = new OnGlRendererListener() {
        public int frameWidth = 0;
        public int frameHeight = 0;

        // Set in onRenderBefore; updateFps measures each frame's processing time from this stamp.
        public long lastFrameTimeNs = 0;
        public int frameCount = 0;
        public int framesPerSample = 10;
        public long lastSampleTimeNs = 0;
        public long costTimeNs = 0;

        // Computes FPS and average cost over samples of framesPerSample frames. For example, 10
        // frames in 333,333,333 ns give 1e9 * 10 / 333,333,333 = 30 fps. A summed costTimeNs of
        // 50,000,000 gives 50,000,000 / 10 / 1e6 = 5 ms.
        private void updateFps() {
            if (!renderReady) {
                return;
            }
            // Accumulates the time from onRenderBefore to onDrawFrameAfter for the current frame.
            costTimeNs += (System.nanoTime() - lastFrameTimeNs);
            frameCount += 1;
            if (frameCount == framesPerSample) {
                frameCount = 0;
                long costNs = System.nanoTime() - lastSampleTimeNs;
                double fps = 1e9 * framesPerSample / costNs;
                double costMs = (double) costTimeNs / framesPerSample / 1e6;
                // The sample window restarts here, so each FPS value covers exactly the last
                // framesPerSample frames.
                lastSampleTimeNs = System.nanoTime();
                costTimeNs = 0L;
                runOnUiThread(() -> updateDebugText(frameWidth, frameHeight, fps, costMs));
            }
        }

        // Polls the count that matches getAIProcessorType() and notifies only on change, so
        // onAiCountChanged fires on transitions and not on every frame.
        private void updateAiCount() {
            if (!aiEnabled) {
                return;
            }
            FUAIProcessorEnum processorEnum = getAIProcessorType();
            final int aiCount;
            if (processorEnum == FUAIProcessorEnum.HAND_GESTURE_PROCESSOR) {
                aiCount = renderKit.getFUAIController().handProcessorGetNumResults();
            } else if (processorEnum == FUAIProcessorEnum.HUMAN_PROCESSOR) {
                aiCount = renderKit.getFUAIController().humanProcessorGetNumResults();
            } else {
                // Any other processor type, including the default face processor, uses the value
                // returned by isTracking() as its count.
                aiCount = renderKit.getFUAIController().isTracking();
            }
            if (lastAiCount != aiCount) {
                lastAiCount = aiCount;

                runOnUiThread(() -> onAiCountChanged(processorEnum, aiCount));
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            // Preview size changes go to the UI thread before subclasses see them.
            runOnUiThread(() -> onPreviewSizeChanged(width, height));
        }

        @Override
        public void onSurfaceCreated() {
            // Loading the AI processor comes first, so onRendererReady runs with the processor
            // already loaded.
            configureFURenderKit();
            onRendererReady();
        }

        @Override
        public void onRenderBefore(FURenderInputData inputFrameData) {
            // These dimensions are what the debug text reports as the frame size.
            frameWidth = inputFrameData.getWidth();
            frameHeight = inputFrameData.getHeight();
            lastFrameTimeNs = System.nanoTime();
            // In texture input mode (1) the frame's image buffer is set to null before subclasses
            // see it.
            if (renderMode == 1) {
                inputFrameData.setImageBuffer(null);
            }
            // Subclasses receive the frame after the texture-mode change, so in mode 1 they see a
            // null image buffer.
            onFrameDataUpdated(inputFrameData);
        }

        @Override
        public void onDrawFrameAfter() {
            // Runs after each drawn frame: AI count first, then the FPS sample, then the subclass
            // hook.
            updateAiCount();
            updateFps();
            onFrameRendered();
        }

        @Override
        public void onRenderAfter(@NonNull FURenderOutputData outputData, @NotNull FURenderFrameData frameData) {
            // The frame's texture matrix is passed on as handleFrameData's faceInfo argument and
            // reaches both recorders.
            handleFrameData(outputData, frameData.getTexMatrix());
        }

        @Override
        public void onSurfaceDestroy() {
            // Releasing the render kit when the surface is destroyed frees what
            // configureFURenderKit loaded.
            renderKit.release();
        }

        private void handleFrameData(FURenderOutputData frameData, float[] faceInfo) {
            // Frames that are null, lack a texture, or have a non-positive texture id are dropped before
            // recording or photo capture.
            if (frameData == null || frameData.getTexture() == null || frameData.getTexture().getTexId() <= 0) {
                //无效，什么都不做
                return;
            }
            // faceProcessing is set true by onPrepared and false by onFinish, so the recorder only
            // receives frames between those callbacks.
            if (faceProcessing) {
                videoRecorder.frameAvailableSoon(frameData.getTexture().getTexId(), faceInfo, GlUtil.IDENTITY_MATRIX);
            }
            // One-shot request: the flag is cleared before sending, so each request captures
            // exactly one valid frame at the texture's own width and height.
            if (photoSaved) {
                photoSaved = false;
                effectProcessor.sendRecordingData(frameData.getTexture().getTexId(), faceInfo, GlUtil.IDENTITY_MATRIX, frameData.getTexture().getWidth(), frameData.getTexture().getHeight());
            }
        }
    };

    public void onPreviewSizeChanged(int width, int height) {

    }

    public void onFrameRendered() {
    }

    public void onFrameDataUpdated(FURenderInputData frameData) {
    }

    @SuppressLint("NonConstantResourceId")
    public RadioGroup.OnCheckedChangeListener renderResolutionListener = (group, checkedId) -> {
        FUCamera cameraConfig = cameraRenderer.getFUCamera();
        if (cameraConfig == null) return;
        if (checkedId == R.id.rb_resolution_480p) {
            cameraConfig.changeResolution(640, 480);
        } else if (checkedId == R.id.rb_resolution_720p) {
            cameraConfig.changeResolution(1280, 720);
        } else if (checkedId == R.id.rb_resolution_1080p) {
            cameraConfig.changeResolution(1920, 1080);
        }
    };

    public final SeekBar.OnSeekBarChangeListener lightSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            FUCamera cameraConfig = cameraRenderer.getFUCamera();
            if (cameraConfig != null) {
                // Progress is scaled down by 100 before it reaches the camera, so a progress of 50
                // sets exposure compensation 0.5.
                cameraConfig.setExposureCompensation(progress / 100f);
            }
            // Removing the pending task before posting restarts the timer, so the focus view
            // collapses 2 s after the last slider change, not after the first.
            handler.removeCallbacks(hideLayoutTask);
            handler.postDelayed(hideLayoutTask, 2000L);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_black:
                onBackPressed();
                break;
            case R.id.btn_camera_change:
            case R.id.iv_change_camera:
                FUCamera cameraConfig = cameraRenderer.getFUCamera();
                if (cameraConfig != null) {
                    cameraConfig.switchCamera();
                }
                break;
            case R.id.btn_debug:
                // The debug button is registered but its case does nothing.
                break;
            case R.id.tv_apply_to_wx:
                onApplyToWeChat();
                break;
            case R.id.btn_more:
                // Same condition as initView: the popup is shown only when both options apply;
                // with photo selection alone the picker opens directly.
                if (functionConfig.showResolution && functionConfig.showSelectPhoto) {
                    showMorePopup();
                } else if (functionConfig.showSelectPhoto) {
                    openSelectData();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBeautyClick() {

    }

    /**
     * 应用到微信: the beauty just tuned is saved for BeautyModel, then WeChat opens as from the home screen.
     */
    @Override
    public void onApplyToWeChat() {
        OfcFaceBeautySource.INSTANCE.saveBeautyMap();
        BeautyHomeActivityKt.openWeChat(this);
    }

    @Override
    public void onFilterClick() {

    }

    @Override
    public void onVipClick() {
        // Each of these three entries passes the activity and an empty string to
        // ApiServices.loginPayApi.
        ApiServices.loginPayApi.openVipPay(this, "");
    }

    @Override
    public void onCustomerServiceClick() {
        ApiServices.loginPayApi.openCustomerService(this, "");
    }

    @Override
    public void onTutorialClick() {
        ApiServices.loginPayApi.openTutorial(this, "");
    }

    @Override
    public void onPermissionClick() {
        startActivity(new Intent(this, PermissionSetActivity.class));
    }

    @Override
    public void onEnabledChanged(boolean visible) {
        // GONE removes the WeChat text from layout entirely instead of just hiding it.
        applyToWxText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Dismisses the popup first, because this also runs from the popup's select-photo row.
     */
    private void openSelectData() {
        if (morePopupWindow != null) {
            morePopupWindow.dismiss();
        }
        SelectDataActivity.startActivity(this, getModuleType());
    }

    @Override
    public void onTakePhoto() {
        // Only raises the request flag; the photo is taken from the next valid frame in
        // handleFrameData.
        photoSaved = true;
    }

    @Override
    public void onDestroy() {
        // The renderer is torn down before the superclass finishes destruction.
        cameraRenderer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(tag, "onPause");
        // Recording is stopped before the renderer pauses, while frames are still being produced.
        stopRecord();
        cameraRenderer.onPause();
        // Leaving the camera screen keeps the chosen beauty values for the next start and for BeautyModel.
        OfcFaceBeautySource.INSTANCE.saveBeautyMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(tag, "onResume");
        cameraRenderer.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug(tag, "onStart");
        // requestEach emits one Permission per entry of PERMISSIONS, so the branches below run
        // once per permission, on every onStart.
        permissionHelper.requestEach(PERMISSIONS).subscribe((Consumer<Permission>) permission -> {
            if (permission == null) return;
            LogUtil.debug(tag, permission.toString());
            // 授权成功
            if (permission.granted) {
                LogUtil.debug(tag, "授权成功");
                onPermissionGranted();
                // 拒绝且勾选了不再提示
            } else if (!permission.shouldShowRequestPermissionRationale) {
                LogUtil.debug(tag, "取消授权且勾选了不再提示");
                showToast("此功能需要申请相关权限，请手动打开应用程序权限！");
            } else {
                LogUtil.debug(tag, "取消授权");
                showToast("此功能需要申请相关权限");
            }
        });
    }

    /**
     * Returns the default display's metrics, filled into a fresh DisplayMetrics.
     */
    private DisplayMetrics getScreenMetrics() {
        WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * The popup view and its listeners are built only once; later calls just show it again.
     */
    private void showMorePopup() {
        if (morePopupWindow == null) {
            int popWidth = getResources().getDimensionPixelSize(R.dimen.x682);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_common_popup_more, null);
            RadioGroup groupResolutions = view.findViewById(R.id.rg_resolutions);
            RelativeLayout rlySelectPhoto = view.findViewById(R.id.rly_select_photo);
            groupResolutions.setOnCheckedChangeListener(renderResolutionListener);
            rlySelectPhoto.setOnClickListener(view1 -> openSelectData());

            groupResolutions.setVisibility(functionConfig.showResolution ? View.VISIBLE : View.GONE);
            rlySelectPhoto.setVisibility(functionConfig.showSelectPhoto ? View.VISIBLE : View.GONE);

            morePopupWindow = new PopupWindow(view, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable is set on the popup window.
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            morePopupWindow.setOutsideTouchable(true);
            morePopupWindow.setTouchable(true);
            morePopupWindow.setAnimationStyle(R.style.photo_more_popup_anim_style);
        }
        int xOffsetInPx = getResources().getDimensionPixelSize(R.dimen.x386);
        int yOffsetInPx = getResources().getDimensionPixelSize(R.dimen.x12);
        // Shifts the popup left by the x386 dimension and back right by half the button. For
        // example, with x386 at 386 px and a 100 px button, the x offset is -386 + 50 = -336.
        morePopupWindow.showAsDropDown(moreButton, -xOffsetInPx + moreButton.getWidth() / 2, yOffsetInPx);
    }

    public RxPermissions permissionHelper;

    /***************************************视频录制******************************************/
    public volatile boolean faceProcessing = false;
    /**
     * Guards startRecord and stopRecord, so repeated starts or stops do nothing.
     */
    public boolean recording = false;
    /**
     * Latest duration reported by onProcess; onFinish compares it with 1100 to decide whether a
     * video was recorded.
     */
    public volatile long recordDurationNano = 0;
    public VideoRecordHelper videoRecorder;

    /**
     * Requires cameraRenderer.getFUCamera() to be non-null, since the recording size comes from
     * the camera's width and height.
     */
    public void startRecord() {
        if (!recording) {
            recording = true;
            videoRecorder.startRecording(glSurfaceView, cameraRenderer.getFUCamera().getCameraWidth(), cameraRenderer.getFUCamera().getCameraHeight());
            beautyBottomView.setRecordingUiVisible(true);
            beautyView.setRecordTimeVisible(true);
            filterView.setRecordControlsVisible(true);
        }
    }

    /**
     * Resets every record-time display to 0 before stopping the helper; the outcome arrives later
     * through recordCallback.onFinish.
     */
    public void stopRecord() {
        if (recording) {
            recording = false;
            recordButton.setSecond(0L);
            beautyBottomView.setRecordTime(0L);
            beautyBottomView.setRecordingUiVisible(false);
            beautyView.setRecordTime(0L);
            beautyView.setRecordTimeVisible(false);
            filterView.setRecordTime(0L);
            filterView.setRecordControlsVisible(false);

            videoRecorder.stopRecording();
        }
    }

    /**
     * Hook called with false when a finished video's save dialog opens, and with true after that
     * dialog is confirmed or cancelled.
     */
    public void onVideoRecordStateChanged(boolean stopped) {
    }

    /**
     * A timestamp of 0 is skipped; any other value is passed to showToastById as a string resource
     * id.
     */
    public void onRecordProgress(final int timeStampInSecond, final long duration) {
        if (timeStampInSecond == 0) return;
        runOnUiThread(() -> showToastById(timeStampInSecond));
    }

    public final RecordBtn.OnRecordListener recordListener = new RecordBtn.OnRecordListener() {
        @Override
        public void takePhoto() {
            photoSaved = true;
        }

        @Override
        public void startRecord() {
            if (!recording) {
                BaseFaceUnityActivity.this.startRecord();
            }
        }

        @Override
        public void stopRecord() {
            BaseFaceUnityActivity.this.stopRecord();
        }
    };

    public OnVideoRecordingListener recordCallback = new OnVideoRecordingListener() {
        @Override
        public void onProcess(Long duration) {
            // 录像时长回调更新
            recordDurationNano = duration;
            // The recording check keeps a progress callback that arrives after stopRecord from
            // overwriting the zeroed times.
            runOnUiThread(() -> {
                if (recording) {
                    recordButton.setSecond(duration);
                    beautyBottomView.setRecordTime(duration);
                    beautyView.setRecordTime(duration);
                    filterView.setRecordTime(duration);
                }
            });
        }

        @Override
        public void onPrepared() {
            // Marks the recorder as ready, which lets handleFrameData start feeding it textures.
            faceProcessing = true;
        }

        @Override
        public void onFinish(File videoFile) {
            // 录制结束
            faceProcessing = false;
            // A video file together with recordDurationNano of at least 1100 opens the save
            // dialog. A null file or a shorter duration, for example 900, shows the too-short
            // toast instead.
            if (null != videoFile && recordDurationNano >= 1100) {//是否有视频录制
                runOnUiThread(() -> {
                    showSaveVideoDialog(videoFile);
                    onVideoRecordStateChanged(false);
                });
                return;
            }
            runOnUiThread(() -> ToastHelper.showNormalToast(BaseFaceUnityActivity.this, R.string.save_video_too_short));
        }
    };

    private void showSaveVideoDialog(File videoFile) {
        // The dialog is created once and reused. Its listener is replaced on each call, so it
        // always refers to the current videoFile.
        if (saveVideoDialog == null) {
            saveVideoDialog = new SaveVideoDialog(this);
        }

        saveVideoDialog.onClickListener = new SaveVideoDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                String path = FileUtils.addVideoToAlbum(BaseFaceUnityActivity.this, videoFile);
                // A null, empty or whitespace-only path counts as a failed save.
                if (path == null || path.trim().length() == 0) {
                    ToastHelper.showNormalToast(BaseFaceUnityActivity.this, R.string.save_video_failed);
                } else {
                    ToastHelper.showNormalToast(BaseFaceUnityActivity.this, R.string.save_video_success);
                }
                // The recorded file is deleted after the album copy, whether the save succeeded or
                // not, and on cancel as well.
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                onVideoRecordStateChanged(true);
            }

            @Override
            public void onCancel() {
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                onVideoRecordStateChanged(true);
            }
        };
        saveVideoDialog.show();
    }

    public void showToastById(int strId) {
        ToastHelper.showWhiteTextToast(this, strId);
    }

    public void showToast(String message) {
        ToastHelper.showNormalToast(this, message);
    }

    public SaveVideoDialog saveVideoDialog;

    /***************************************photo保存******************************************/
    public volatile Boolean photoSaved = false;

    /**
     * Each bitmap captured by PhotoRecordHelper goes to savePhoto.
     */
    public final OnPhotoRecordingListener recorderCallback = this::savePhoto;

    public void savePhoto(final Bitmap bitmap) {
        // The album write runs on a new thread. The success toast is posted to the UI thread only
        // when a path comes back; a null path ends silently.
        new Thread(() -> {
            String path = FileUtils.addBitmapToAlbum(BaseFaceUnityActivity.this, bitmap);
            if (path == null) {
                return;
            }
            runOnUiThread(() -> ToastHelper.showNormalToast(BaseFaceUnityActivity.this, R.string.save_photo_success));
        }).start();
    }

    public PhotoRecordHelper effectProcessor;

    /**
     * The bottom bar and both panels call the shared startRecord and stopRecord through this
     * listener.
     */
    public VideoRecordBtn.VideoRecordListener videoRecordListener = new VideoRecordBtn.VideoRecordListener() {
        @Override
        public void startRecord() {
            BaseFaceUnityActivity.this.startRecord();
        }

        @Override
        public void stopRecord() {
            BaseFaceUnityActivity.this.stopRecord();
        }
    };

    public void updateDebugText(int width, int height, double fps, double cost) {
        // FPS and cost are truncated to ints, so 29.9 fps shows as 29.
        debugText.setText(String.format(getString(R.string.fu_base_debug), width, height, (int) fps, (int) cost));
    }

    /**
     * Requires the record button's layout params to be RelativeLayout params; the new margin takes
     * effect through setLayoutParams.
     */
    public void setRecordButtonLayout(int recordButtonBottomMargin, int drawBallWidth) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordButton.getLayoutParams();
        layoutParams.bottomMargin = recordButtonBottomMargin;
        recordButton.setDrawWidth(drawBallWidth);
        recordButton.setLayoutParams(layoutParams);
    }

    /**
     * Shrinks the ball while fading and moves the button with progress. For example, width 200,
     * progress 0.5 and fade give 200 * (1 - 0.1325) = 173.5, truncated to 173. An end of 100 adds
     * 50 to startMargin. Without fade the width stays at 200.
     */
    public void updateRecordButton(int width, Float progress, int startMargin, int end, Boolean fade) {
        int ballTargetWidth;
        if (fade) {
            ballTargetWidth = (int) (width * (1 - progress * 0.265));
        } else {
            ballTargetWidth = width;
        }
        int recordButtonTranslationYOffset = (int) (end * progress);
        setRecordButtonLayout(startMargin + recordButtonTranslationYOffset, ballTargetWidth);
    }
}
